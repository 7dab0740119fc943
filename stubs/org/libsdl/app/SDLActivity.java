// Stand-in for SDL's SDLActivity, the engine that runs the Lua game, which can't be had here:
// a plain activity whose nativeCallLuaMethod logs the Lua call it was asked to make.
package org.libsdl.app;

import android.app.Activity;
import android.util.Log;

public class SDLActivity extends Activity {
    public static void nativeCallLuaMethod(String method, String json) {
        Log.i("SDL", method + " " + json);
    }
}
