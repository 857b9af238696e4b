/*
 * Robolectric tests of how the app starts. The manifest's launcher entry and its manage-space
 * entry both lead, after a timer, to MainActivity. That activity is then built through setup() so
 * its whole onCreate runs against stored preferences. startAfterTimer() moves the main looper in
 * two steps on either side of the two-second mark, and pressing back on the splash must cancel the
 * pending start.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the manifest's launcher activity, its 2 s timer, and MainActivity built whole.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensMainActivityAfterTwoSeconds() {
        // Only these two keys are stored, the opposite of the switches' other state. The sound
        // switch is still expected checked with no stored value.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("is_vibration_enable", false).putBoolean("is_screenlock_clock_24hour", true).apply();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent comes from the merged manifest, so this pins SplashScreen as the
        // launcher activity.
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        MainActivity main = startAfterTimer(Robolectric.buildActivity(SplashScreen.class, launch).setup().get());

        // onCreate ran whole: bindings, fonts, switches from preferences, the ads stand-in.
        assertFalse(main.scVibration.isChecked());
        assertTrue(main.sc24HourFormat.isChecked());
        assertTrue(main.scSound.isChecked());
        assertTrue(main.scNotification.getTypeface() != null);
        assertTrue(main.cvAdContent.getChildAt(0) instanceof AdView);
        // An AdView sits in cvAdContent, yet the ads container must stay GONE.
        assertEquals(View.GONE, main.findViewById(R.id.flAdsContainer).getVisibility());
        System.out.println("MainActivity started: " + main.tvPassCodeType.getText());
    }

    @Test
    public void manageSpaceActivityOpensMainActivityAfterTwoSeconds() throws Exception {
        // manageSpaceActivityName is read from the installed application info, tying
        // HiddenMainActivity to the manifest's manage-space entry.
        assertEquals(HiddenMainActivity.class.getName(), app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), 0).manageSpaceActivityName);
        MainActivity main = startAfterTimer(Robolectric.buildActivity(HiddenMainActivity.class).setup().get());
        assertEquals(getString(R.string.security_type) + " - Current Time", main.tvPassCodeType.getText().toString());
    }

    @Test
    public void backOnSplashCancelsTheTimer() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onBackPressed();
        // Three seconds, well past the timer, must still start nothing once back was pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    private MainActivity startAfterTimer(Activity splash) {
        // 1900 ms is just before the timer and 2100 ms in total just after it, so the start must
        // fall inside that 200 ms window. A timer that is much shorter or longer fails one of the
        // two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The intent the splash started is passed on, so MainActivity is built with exactly what
        // the splash sent.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private String getString(int id) {
        return app.getString(id);
    }
}
