/*
 * Common Activity superclass for the app's screens, adding no behaviour.
 */
package com.sysator.android.common;

import android.app.Activity;

public class BaseActivity extends Activity {
}
