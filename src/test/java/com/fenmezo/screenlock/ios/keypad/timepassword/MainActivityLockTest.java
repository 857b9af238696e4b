/*
 * Robolectric tests for turning the screen lock on and off, picking a passcode type and entering
 * it on ChangePassCodeActivity's keypad, and saving the recovery question in
 * SecurityPasscodeActivity. Results flow between screens by hand. The test builds the child
 * activity from the intent MainActivity started for a result, drives it, then passes its result
 * code back through receiveResult. The lock state is checked in three places together: the switch,
 * the is_screenlock_activated preference, and the start or stop of LockService. Because service
 * starts and stops are read from queues, drainServices empties them first so that only the action
 * under test is seen.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenmezo.screenlock.ios.keypad.timepassword.service.LockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Turning the lock on and off, the passcode type and its keypad, and the recovery question.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLockTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        enableTaps();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Static and shared between instances, so it is put back to 1 before each test.
        MainActivity.adCounter = 1;
    }

    // Job 1: with overlay and phone permission, a tap turns the lock on and asks for a recovery
    // question; a second tap turns it off again.
    @Test
    public void enableLockTapStartsServiceAsksRecoveryAndSecondTapDisables() {
        // Overlay permission is granted and the phone permission is already held, so the tap
        // enables the lock straight away with no permission prompt.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = main();
        click(main, R.id.ll_enable_lock);

        // Lock type 0 is shown as "Current Time", as the stored lock_type checked next confirms.
        assertLockOn(main, "Current Time");
        assertEquals(0, prefs.getInt("lock_type", -1));
        // No recovery question is stored yet, so enabling the lock then opens the recovery screen
        // with code 3000.
        ShadowActivity.IntentForResult recovery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SecurityPasscodeActivity.class.getName(), recovery.intent.getComponent().getClassName());
        assertEquals(3000, recovery.requestCode);

        click(main, R.id.ll_enable_lock);
        assertLockOff(main);
    }

    // Job 1 rules: without the overlay permission only the permission dialog shows; Allow opens
    // the overlay settings. A denied phone permission still enables the lock, and a stored
    // recovery question is not asked again.
    @Test
    public void enableLockNeedsOverlayButNotPhonePermission() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = main();
        click(main, R.id.ll_enable_lock);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(main.scEnableLock.isChecked());
        // The dialog alone shows up: the switch stays off and no service is started.
        assertNull(shadowOf(app).getNextStartedService());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult overlay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.intent.getAction());
        assertEquals(2, overlay.requestCode);

        // A stored recovery question is what stops the recovery screen from opening after the lock
        // is enabled below.
        prefs.edit().putString("recovery_question", "q").apply();
        ShadowSettings.setCanDrawOverlays(true);
        click(main, R.id.ll_enable_lock);
        denyPhonePermission(main);
        // Even though the phone permission was denied, the switch and the preference both end up
        // on.
        assertTrue(main.scEnableLock.isChecked());
        assertTrue(prefs.getBoolean("is_screenlock_activated", false));
        // The platform's permission request is the only activity started: no recovery screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // Null means nothing else was started for a result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    // Job 2: a PIN type from the dialog opens the keypad; two equal entries store the code and
    // type, and MainActivity then shows the type and turns the lock on.
    @Test
    public void passcodeTypeStoresMatchingCodeAndTurnsLockOn() {
        MainActivity main = main();
        // List position 2 is the type shown as "PIN + Hour". It opens the keypad for a result with
        // request code 10.
        ShadowActivity.IntentForResult pick = choosePasscodeType(main, 2);
        assertEquals(ChangePassCodeActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(10, pick.requestCode);

        ChangePassCodeActivity keypad = Robolectric.buildActivity(ChangePassCodeActivity.class, pick.intent).setup().get();
        // Type 2 takes two digits, so after "12" the title already asks for the code again.
        type(keypad, "12");
        assertEquals(app.getString(R.string.reenter_passcode), title(keypad));
        type(keypad, "12");
        assertEquals("12", prefs.getString("passcode", null));
        assertEquals(2, prefs.getInt("lock_type", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        assertTrue(keypad.isFinishing());

        // Hands RESULT_OK back to MainActivity as the result for the intent it started.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertLockOn(main, "PIN + Hour");
        // The recovery screen follows because no recovery question is stored.
        assertEquals(3000, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    // Job 2 rules: type 4 takes four digits, unequal entries store nothing, and leaving the keypad
    // without a code turns the lock off.
    @Test
    public void fourDigitMismatchStoresNothingAndLeavingDisablesLock() {
        // The lock starts on, so cancelling the keypad has something to turn off.
        prefs.edit().putBoolean("is_screenlock_activated", true).apply();
        MainActivity main = main();
        assertTrue(main.scEnableLock.isChecked());
        ShadowActivity.IntentForResult pick = choosePasscodeType(main, 4);
        ChangePassCodeActivity keypad = Robolectric.buildActivity(ChangePassCodeActivity.class, pick.intent).setup().get();
        // Type 4 needs four digits: after "12" the title still asks for a new code, and only
        // "1234" moves it to re-entry. The entry "1243" then differs from it.
        type(keypad, "12");
        assertEquals(app.getString(R.string.enter_new_passcode), title(keypad));
        type(keypad, "34");
        assertEquals(app.getString(R.string.reenter_passcode), title(keypad));
        type(keypad, "1243");
        assertEquals(app.getString(R.string.passcode_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("passcode"));
        assertFalse(prefs.contains("lock_type"));
        // After a mismatch the keypad stays open for another try.
        assertFalse(keypad.isFinishing());

        keypad.onBackPressed();
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        // Clears earlier starts and stops, so the stop that assertLockOff reads can only come from
        // the cancel result.
        drainServices();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertLockOff(main);
    }

    // Job 3: the recovery answer is required, then stored lower-cased with the chosen question.
    @Test
    public void recoveryAnswerIsRequiredAndStoredLowerCased() {
        // Built without an intent, so the recovery screen is tested on its own.
        SecurityPasscodeActivity security = Robolectric.buildActivity(SecurityPasscodeActivity.class).setup().get();
        // Saving with an empty answer shows a toast and stores nothing.
        click(security, R.id.ll_save);
        assertEquals(app.getString(R.string.please_enter_recovery_answer), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("recovery_question"));
        assertFalse(security.isFinishing());

        security.spinner.setSelection(2);
        security.etSecurityAnswer.setText("Rex Smith");
        click(security, R.id.ll_save);
        assertEquals(app.getResources().getStringArray(R.array.security_question)[2], prefs.getString("recovery_question", null));
        // The mixed-case answer is stored with every letter lower-cased, next to the question at
        // spinner position 2.
        assertEquals("rex smith", prefs.getString("recovery_passcode", null));
        assertEquals(Activity.RESULT_OK, shadowOf(security).getResultCode());
        assertTrue(security.isFinishing());
    }

    // Job 3: backing out of the recovery question right after enabling turns the lock off again.
    @Test
    public void cancellingRecoveryQuestionDisablesLock() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = main();
        click(main, R.id.ll_enable_lock);
        ShadowActivity.IntentForResult recovery = shadowOf(main).getNextStartedActivityForResult();
        SecurityPasscodeActivity security = Robolectric.buildActivity(SecurityPasscodeActivity.class, recovery.intent).setup().get();
        security.onBackPressed();
        assertTrue(security.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(security).getResultCode());

        drainServices();
        // Passes on the code the recovery screen actually set, RESULT_CANCELED, rather than a
        // fixed value.
        shadowOf(main).receiveResult(recovery.intent, shadowOf(security).getResultCode(), null);
        assertLockOff(main);
    }

    /**
     * Empties the service queues after startup. A lock already marked active in preferences may
     * start the service while the activity is created, and that start must not satisfy a later
     * assertion.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        drainServices();
        return main;
    }

    /**
     * Uses the same value as both list position and id. The new intent is read from the for-result
     * queue only after idle().
     */
    private ShadowActivity.IntentForResult choosePasscodeType(MainActivity main, int type) {
        click(main, R.id.tv_change_passcode);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, type, type);
        idle();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Finds each digit's button by the resource name button_<digit> and sends only an ACTION_DOWN
     * event, so the keypad must act on touch-down. A character with no such button makes
     * getIdentifier return 0, and findViewById then returns null.
     */
    private void type(ChangePassCodeActivity keypad, String digits) {
        for (char c : digits.toCharArray()) {
            int id = app.getResources().getIdentifier("button_" + c, "id", app.getPackageName());
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
            keypad.findViewById(id).dispatchTouchEvent(down);
            down.recycle();
        }
    }

    private static String title(ChangePassCodeActivity keypad) {
        return ((TextView) keypad.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Consumes the next started service, so calling it twice needs two starts.
     */
    private void assertLockOn(MainActivity main, String type) {
        assertEquals("Security Type - " + type, main.tvPassCodeType.getText().toString());
        assertTrue(main.scEnableLock.isChecked());
        assertTrue(prefs.getBoolean("is_screenlock_activated", false));
        assertEquals(View.VISIBLE, main.llModifier.getVisibility());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private void assertLockOff(MainActivity main) {
        assertFalse(main.scEnableLock.isChecked());
        // Defaults to true, so a missing key also fails; the preference has to be stored as false.
        assertFalse(prefs.getBoolean("is_screenlock_activated", true));
        assertEquals(View.GONE, main.llModifier.getVisibility());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Marks the permission as denied and then sends a denied result array for the last request,
     * through the activity-result path that the framework uses for permission results. This drives
     * the activity's permission callback.
     */
    private void denyPhonePermission(Activity activity) {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        idle();
    }

    /**
     * Reads both queues until each returns null, which leaves them empty; the empty loop bodies
     * are intentional.
     */
    private void drainServices() {
        while (shadowOf(app).getNextStartedService() != null) { }
        while (shadowOf(app).getNextStoppedService() != null) { }
    }

}
