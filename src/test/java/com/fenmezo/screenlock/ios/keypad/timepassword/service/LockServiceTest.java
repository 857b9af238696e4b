/*
 * Runs LockService the way MainActivity starts it and drives it only through broadcasts (screen
 * on, phone state and clock alarm actions), each followed by running the main looper. setUp resets
 * the service's static flags isCallActive, isAlarmActive and pendingRelock, turns
 * "is_screenlock_activated" on and "is_lock_enable_during_call" off, and builds MainActivity. It
 * then takes the service intent MainActivity started and runs create and startCommand on it, so
 * the service's receivers are registered. Outcomes are read from the activities the application
 * started, from the static flags, and from whether the lock screen's overlay view is still in
 * Robolectric's window manager.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.AlarmIntents;

import com.fenmezo.screenlock.ios.keypad.timepassword.MainActivity;
import com.fenmezo.screenlock.ios.keypad.timepassword.R;
import com.fenmezo.screenlock.ios.keypad.timepassword.ShutterPassChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * LockService as MainActivity starts it with the lock on, and its screen-on, phone-state and
 * alarm receivers; calls are followed with "Lock During Calls" off unless a test turns it on.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private ServiceController<LockService> service;
    /**
     * Set only by openLockScreen; tearDown closes it only when it is non-null.
     */
    private ActivityController<ShutterPassChangeActivity> lockScreen;

    @Before
    public void setUp() {
        // These flags are static and shared with the service, so each test sets them back
        // explicitly.
        LockService.isAlarmActive = false;
        LockService.isCallActive = false;
        LockService.pendingRelock = false;
        // Reports the draw-over-other-apps permission as granted to anything that checks
        // Settings.canDrawOverlays.
        ShadowSettings.setCanDrawOverlays(true);
        // ShadowMediaPlayer rejects data sources it has no MediaInfo for; this gives every source
        // a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        lockOn(true);
        // By default, calls take the lock down; callLeavesLockUpWithLockDuringCallOn turns this
        // setting on through the UI.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_lock_enable_during_call", false).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs MainActivity's queued main-looper work so the service start is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 0) passes flags 0 and start id 0; create() runs first so the service is
        // set up before the command.
        service = Robolectric.buildService(LockService.class, started).create().startCommand(0, 0);
        // Drops anything MainActivity started, so getNextStartedActivity below sees only the
        // service's lock screen starts.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        if (lockScreen != null) {
            lockScreen.pause().stop().destroy();
        }
        main.pause().stop().destroy();
    }

    // Issue 8 job 1: screen-on opens the lock screen while the lock is on, not during a call or an
    // alarm, and not with the lock off.
    @Test
    public void screenOnStartsLockScreenOnlyWhenLockOnAndIdle() {
        screenOn();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(ShutterPassChangeActivity.class.getName(), lock.getComponent().getClassName());
        // A start from a service's context needs FLAG_ACTIVITY_NEW_TASK, because there is no
        // calling task.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Setting the flags directly marks a call or an alarm in progress without sending the
        // broadcasts.
        LockService.isCallActive = true;
        screenOn();
        assertNull(shadowOf(app).getNextStartedActivity());
        LockService.isCallActive = false;
        LockService.isAlarmActive = true;
        screenOn();
        assertNull(shadowOf(app).getNextStartedActivity());
        LockService.isAlarmActive = false;
        lockOn(false);
        screenOn();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Issue 8 job 2: off-hook marks a call; ringing marks a call and takes the open lock screen
    // down for relocking; idle ends the call and brings the lock screen back.
    @Test
    public void phoneCallTakesLockDownAndBringsItBack() {
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(LockService.isCallActive);
        // Idle with no relock pending ends the call but starts nothing, as the null check below
        // shows.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(LockService.isCallActive);
        assertNull(shadowOf(app).getNextStartedActivity());

        View overlay = openLockScreen();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(LockService.isCallActive);
        // Ringing while the lock screen is up records that the lock screen must come back later.
        assertTrue(LockService.pendingRelock);
        assertFalse(overlays(overlay));
        assertTrue(lockScreen.get().isFinishing());
        screenOn();
        // During the call, a screen-on is ignored, as in the first test.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Idle now clears both marks and restarts the lock screen, because a relock was pending.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(LockService.isCallActive);
        assertFalse(LockService.pendingRelock);
        assertEquals(ShutterPassChangeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Issue 8 job 2 rule: with "Lock During Calls" switched on, a ringing call leaves the lock
    // screen up and screen-on during the call still locks.
    @Test
    public void callLeavesLockUpWithLockDuringCallOn() {
        // Clicking the switch turns the during-call preference on; nothing else in the setup
        // changes.
        main.get().findViewById(R.id.sc_enable_lock_during_call).performClick();
        View overlay = openLockScreen();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // The overlay stays in the window manager, and no relock is pending.
        assertTrue(overlays(overlay));
        assertFalse(LockService.pendingRelock);
        screenOn();
        assertEquals(ShutterPassChangeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Issue 8 job 3: every alarm-alert action marks the alarm and takes the open lock screen down;
    // the done action brings it back and clears both marks.
    @Test
    public void alarmTakesLockDownAndBringsItBack() {
        View overlay = openLockScreen();
        // The stock deskclock alert action; the loop below checks every other ALERT action in
        // AlarmIntents.
        app.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockService.isAlarmActive);
        assertTrue(LockService.pendingRelock);
        assertFalse(overlays(overlay));
        assertTrue(lockScreen.get().isFinishing());
        // The finished screen is destroyed here and nulled, so tearDown does not destroy it a
        // second time.
        lockScreen.pause().stop().destroy();
        lockScreen = null;
        screenOn();
        assertNull(shadowOf(app).getNextStartedActivity());
        for (String action : AlarmIntents.ALARM_ACTIONS) {
            if (action.endsWith("ALARM_ALERT")) {
                // Resetting before each send makes every ALERT action prove on its own that it
                // sets the flag.
                LockService.isAlarmActive = false;
                app.sendBroadcast(new Intent(action));
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(action, LockService.isAlarmActive);
            }
        }

        // ALARM_DONE clears both marks and, with a relock pending, restarts the lock screen.
        app.sendBroadcast(new Intent("com.android.deskclock.ALARM_DONE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LockService.isAlarmActive);
        assertFalse(LockService.pendingRelock);
        assertEquals(ShutterPassChangeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Rule: with the lock turned off meanwhile, neither the end of a call nor of an alarm brings
    // the lock screen back, and the relock stays pending; the alarm still counts as over.
    @Test
    public void callOrAlarmEndWithLockOffStartsNothing() {
        // A relock and an alarm are left pending, then the lock is switched off before either of
        // them ends.
        LockService.pendingRelock = true;
        LockService.isAlarmActive = true;
        lockOn(false);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // A Samsung clock's done action, which must also count as the end of an alarm.
        app.sendBroadcast(new Intent("com.samsung.sec.android.clockpackage.alarm.ALARM_DONE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // pendingRelock stays set even though neither end relocked.
        assertTrue(LockService.pendingRelock);
        assertFalse(LockService.isAlarmActive);
    }

    // Issue 8 job 4: turning the lock off in MainActivity stops the service, whose receivers are
    // then gone: screen-on starts nothing even with the preference on again.
    @Test
    public void stoppedServiceNoLongerReacts() {
        // Tapping the enable row while the lock is on turns it off, and MainActivity stops the
        // service.
        main.get().findViewById(R.id.ll_enable_lock).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(LockService.class.getName(), stopped.getComponent().getClassName());
        // Robolectric only records stopService, so destroy() is called by hand to run the
        // service's onDestroy.
        service.destroy();

        // With the lock back on, a lock screen start could only come from a receiver that is still
        // registered.
        lockOn(true);
        screenOn();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // One alarm action is enough to probe the alarm receiver.
        app.sendBroadcast(new Intent(AlarmIntents.ALARM_ACTIONS[0]));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(LockService.isCallActive);
        assertFalse(LockService.isAlarmActive);
    }

    private void lockOn(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_screenlock_activated", on).commit();
    }

    private void screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phone(String state) {
        // The state travels in the "state" extra, which is the key that
        // TelephonyManager.EXTRA_STATE names.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the lock screen from the intent screen-on starts and returns its overlay. */
    private View openLockScreen() {
        screenOn();
        // setup() takes the lock screen through create, start and resume; the queued work is then
        // run so its overlay gets added.
        lockScreen = Robolectric.buildActivity(ShutterPassChangeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = null;
        // The shadow lists every view added through the application's WindowManager; the overlay
        // is the RelativeLayout that holds R.id.pager.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof RelativeLayout && v.findViewById(R.id.pager) != null) {
                overlay = v;
            }
        }
        // Fails the test if no such overlay was added.
        assertTrue(overlays(overlay));
        return overlay;
    }

    private boolean overlays(View overlay) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Returns false for a null overlay, so a missing view reads as not shown.
        return overlay != null && wm.getViews().contains(overlay);
    }
}
