/*
 * Runs the game-facing calls once against a fully launched app, printing what each returns or
 * opens instead of asserting it, so the output shows the app's behaviour end to end.
 */
package com.sysator.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.fenvedor.android.LoveInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: launches the app's launcher activity under Robolectric, then makes the Lua game's
 * calls to LoveInterface and prints what comes back; the log goes to the console too.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Routes android.util.Log output, including the SDL and LOVE tags, to standard output so
        // the run's callbacks appear in the console.
        ShadowLog.stream = System.out;
        Application app = Application.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent and must subclass Activity,
        // or asSubclass throws ClassCastException; setup drives it through create, start and
        // resume.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup();
        System.out.println("started " + launch.getComponent().getClassName());
        // Sets a fixed ANDROID_ID first, so the getCuid line prints that value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3e4b678");

        LoveInterface.privacyPolicy();
        // getNextStartedActivity removes the intent it returns, so each print reports only the
        // activity that the call just before it started.
        System.out.println("privacyPolicy() opened " + shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
        System.out.println("getCuid() = " + LoveInterface.getCuid());
        LoveInterface.statistic("level_start", "{\"level\":1}");
        LoveInterface.buyProduct("{\"productId\":1,\"callback\":\"onBuy\"}");
        LoveInterface.requestAdReward();
        System.out.println("requestAdReward() opened " + shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
    }
}
