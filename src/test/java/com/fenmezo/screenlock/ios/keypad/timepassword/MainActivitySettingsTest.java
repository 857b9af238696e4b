/*
 * Robolectric tests of the main screen's settings rows and the HideAppIcon screen. Each test
 * builds the activity through main() or Robolectric, taps views through the shared ScreenTests
 * helpers, and then checks the default SharedPreferences, the latest dialog or toast, and the
 * intents the activity started. Permission answers are fed back through answerPhonePermission, and
 * outgoing calls are simulated with dial(). Because main() clears the dialog record after
 * start-up, any dialog a test sees came from its own taps.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The switches, the slide text and hiding the launcher icon.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySettingsTest {
    private Application app;
    private SharedPreferences prefs;

    /**
     * Runs before every test. The ButterKnife tap gate has to be open before any click, and the
     * static ad counter is set here because building a new activity does not reset a static field.
     */
    @Before
    public void setUp() throws Exception {
        enableTaps();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        MainActivity.adCounter = 1;
    }

    // Job 4: vibration, sound and 24-hour switches start at their defaults and store each tap.
    @Test
    public void switchesStoreTheirPreferences() {
        MainActivity main = main();
        assertTrue(main.scVibration.isChecked());
        assertTrue(main.scSound.isChecked());
        assertFalse(main.sc24HourFormat.isChecked());
        // Each switch is tapped once. Every stored value therefore ends up the opposite of the
        // default shown above it, and each read uses the opposite fallback so that a missing key
        // cannot pass.
        click(main, R.id.sc_vibration);
        click(main, R.id.sc_sound);
        click(main, R.id.sc_24_hour_format);
        assertFalse(prefs.getBoolean("is_vibration_enable", true));
        assertFalse(prefs.getBoolean("is_sound_enable", true));
        assertTrue(prefs.getBoolean("is_screenlock_clock_24hour", false));
    }

    // Job 4: the reverse modifier asks, naming the current lock type, before turning on, and
    // turns off at once.
    @Test
    public void reverseModifierConfirmsOnAndTurnsOffAtOnce() {
        // Lock type 3 with the lock activated is the state that makes the confirmation text
        // pin_minute_lock, checked below.
        prefs.edit().putBoolean("is_screenlock_activated", true).putInt("lock_type", 3).apply();
        MainActivity main = main();
        click(main, R.id.ll_modifier);
        // The switch stays off while the confirmation dialog is open. Only the positive button
        // turns it on.
        assertFalse(main.scEnableReverseModifier.isChecked());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.pin_minute_lock), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.scEnableReverseModifier.isChecked());
        assertTrue(prefs.getBoolean("is_reverse_modifier_enabled", false));

        click(main, R.id.ll_modifier);
        // The latest dialog is still the one from turning on, so turning off showed no new
        // confirmation.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(main.scEnableReverseModifier.isChecked());
        assertFalse(prefs.getBoolean("is_reverse_modifier_enabled", true));
    }

    // Job 4: turning lock-during-call off asks for READ_PHONE_STATE; a denial only toasts, a
    // grant stores the choice; turning it on asks nothing and stores it.
    @Test
    public void lockDuringCallStoresOffOnlyWithPhonePermission() {
        MainActivity main = main();
        assertTrue(main.scEnableLockDuringCall.isChecked());
        click(main, R.id.sc_enable_lock_during_call);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // A denial leaves the stored flag at true. The default-false read below proves the key was
        // written as true and never changed to false.
        answerPhonePermission(main, false);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Read phone state permission"));
        assertTrue(prefs.getBoolean("is_lock_enable_during_call", false));

        click(main, R.id.sc_enable_lock_during_call);
        assertTrue(main.scEnableLockDuringCall.isChecked());
        // The same request object is still the latest one, so switching back on asked for no
        // permission.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());

        click(main, R.id.sc_enable_lock_during_call);
        answerPhonePermission(main, true);
        assertFalse(prefs.getBoolean("is_lock_enable_during_call", true));
        click(main, R.id.sc_enable_lock_during_call);
        assertTrue(prefs.getBoolean("is_lock_enable_during_call", false));
    }

    // Job 5: the slide text needs five characters after trimming and is stored as typed.
    @Test
    public void slideTextNeedsFiveCharacters() {
        MainActivity main = main();
        click(main, R.id.tv_change_slide_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_slide_text);
        // After trimming, "  abcd  " is 4 characters, one short of five. The text is refused,
        // nothing is stored and the dialog stays open.
        input.setText("  abcd  ");
        dialog.findViewById(R.id.tv_change_btn).performClick();
        assertEquals(app.getString(R.string.sliding_text_change_info), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("slide_text"));
        assertTrue(dialog.isShowing());

        // After trimming, " Hello " is exactly 5 characters. It is accepted, and the value is
        // stored with its spaces, as typed.
        input.setText(" Hello ");
        dialog.findViewById(R.id.tv_change_btn).performClick();
        assertEquals(app.getString(R.string.change_sliding_text_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(" Hello ", prefs.getString("slide_text", null));
        assertFalse(dialog.isShowing());
    }

    // Job 6: without ads removed, the watch dialog plays the rewarded ad and its reward opens
    // HideAppIcon.
    @Test
    public void hideIconWatchesRewardedAdThenOpensHideAppIcon() {
        MainActivity main = main();
        click(main, R.id.ll_hide_icon);
        // Tapping the row alone starts nothing. HideAppIcon opens only after the positive button
        // and the reward that follows it.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.watch_full_video), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the rewarded ad's callbacks run on the main looper before the started
        // activity is read.
        idle();
        assertEquals(HideAppIcon.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 6 rules: with ads removed, or with the icon already hidden, the row opens HideAppIcon
    // without the video; the switch shows the stored flag.
    @Test
    public void hideIconSkipsVideoWhenAdsRemovedOrIconHidden() {
        prefs.edit().putBoolean("is_ads_removed", true).apply();
        MainActivity main = main();
        assertHideIconOpensAtOnce(main);

        // A second activity is built so that it reads the new flags at start-up. The first
        // activity's state would not reflect them.
        prefs.edit().putBoolean("is_ads_removed", false).putBoolean("is_app_icon_hidden", true).apply();
        main = main();
        assertTrue(main.scHideIcon.isChecked());
        assertHideIconOpensAtOnce(main);
    }

    // Job 6: HideAppIcon's row disables and re-enables SplashScreen; its buttons dial the code and
    // open the app's settings.
    @Test
    public void hideAppIconTogglesLauncherAndSendsIntents() {
        HideAppIcon hide = Robolectric.buildActivity(HideAppIcon.class).setup().get();
        idle();
        PackageManager pm = app.getPackageManager();
        ComponentName splash = new ComponentName(app, SplashScreen.class);
        // The first tap disables the SplashScreen component and stores the hidden flag. The second
        // tap re-enables the component and clears the flag, so the component state and the switch
        // always follow the stored value.
        click(hide, R.id.ll_hide_icon);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(splash));
        assertTrue(prefs.getBoolean("is_app_icon_hidden", false));
        assertTrue(hide.scHideIcon.isChecked());
        click(hide, R.id.ll_hide_icon);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(splash));
        assertFalse(prefs.getBoolean("is_app_icon_hidden", true));
        assertFalse(hide.scHideIcon.isChecked());

        click(hide, R.id.btn_try);
        Intent dial = shadowOf(hide).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // The dial intent carries the code in the tel: URI, in its scheme-specific part.
        assertEquals("#666#6", dial.getData().getSchemeSpecificPart());
        click(hide, R.id.btn_try_manage_space);
        Intent details = shadowOf(hide).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    // Job 6: hiding the icon asks for PROCESS_OUTGOING_CALLS; dialling #666#6 is then cancelled
    // and opens HiddenMainActivity, another number goes through and opens nothing.
    @Test
    public void dialledCodeReopensHiddenApp() {
        HideAppIcon hide = Robolectric.buildActivity(HideAppIcon.class).setup().get();
        idle();
        click(hide, R.id.ll_hide_icon);
        assertEquals(Manifest.permission.PROCESS_OUTGOING_CALLS, shadowOf(hide).getLastRequestedPermission().requestedPermissions[0]);
        // Clearing the list means the next read can only see an activity started while the
        // broadcast was handled.
        shadowOf(app).clearNextStartedActivities();
        // A null result means the app's receiver cancelled the call. The intent it started must
        // name HiddenMainActivity and carry FLAG_ACTIVITY_NEW_TASK, since it is started from
        // outside an activity.
        assertNull(dial("#666#6"));
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(HiddenMainActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Any other number is handed on unchanged, and no activity is started.
        assertEquals("5551234", dial("5551234"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Job 6 error path: with no details page, app-settings falls back to the application list.
    @Test
    public void manageSpaceFallsBackToApplicationList() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for any intent
        // it cannot resolve. The details-settings intent has no match, so the code must take its
        // fallback. The ResolveInfo registered below is what lets the application-list intent
        // start.
        shadowOf(app).checkActivities(true);
        ResolveInfo list = new ResolveInfo();
        list.activityInfo = new ActivityInfo();
        list.activityInfo.packageName = "com.android.settings";
        list.activityInfo.name = "ManageApplications";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), list);
        HideAppIcon hide = Robolectric.buildActivity(HideAppIcon.class).setup().get();
        idle();
        click(hide, R.id.btn_try_manage_space);
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(hide).getNextStartedActivity().getAction());
    }

    /** Places a call as the dialler does and returns the number it goes on with, or null. */
    private String dial(String number) {
        // A one-element array serves as a mutable holder, because the anonymous receiver can only
        // capture effectively final locals.
        String[] result = {null};
        // The number is sent both as the extra and as the ordered broadcast's initial result data.
        // The final receiver reads whatever result data the app's receivers left: the number if
        // they passed the call on, or null if they cancelled it.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        result[0] = getResultData();
                    }
                }, null, Activity.RESULT_OK, number, null);
        // Ordered broadcasts are delivered through the main looper, so result[0] is filled only
        // after this idle.
        idle();
        return result[0];
    }

    private MainActivity main() {
        // After setup, idling runs the work the activity posted during start-up. The dialog record
        // is then reset, so a start-up dialog never counts as the latest one in a test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowDialog.reset();
        return main;
    }

    /**
     * Checks the direct path: no dialog is shown and HideAppIcon is the next started activity. It
     * relies on main() having reset the dialog record.
     */
    private static void assertHideIconOpensAtOnce(MainActivity main) {
        click(main, R.id.ll_hide_icon);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HideAppIcon.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the AlertDialog body through the platform's message view id.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Grants or denies the permission in the shadow application. It then fakes the system's
     * permission-request result for the activity's last request, so the activity's permission
     * callback runs with one result matching the single requested permission.
     */
    private void answerPhonePermission(Activity activity, boolean granted) {
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (granted) {
            shadowOf(app).grantPermissions(permission);
        } else {
            shadowOf(app).denyPermissions(permission);
        }
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        // The "@android:requestPermissions:" target and the two extras are the keys that Activity
        // uses to route this result to onRequestPermissionsResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        idle();
    }

}
