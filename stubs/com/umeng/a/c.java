// Stand-in for the analytics SDK, under the renamed class the code calls, which can't be had here:
// it records each event it is given in the log.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class c {
    public static void c(Context context, String eventId) {
        Log.i("Analytics", eventId);
    }

    public static void a(Context context, String eventId, Map<String, String> params) {
        Log.i("Analytics", eventId + " " + params);
    }
}
