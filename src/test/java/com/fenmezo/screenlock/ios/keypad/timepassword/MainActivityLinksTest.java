/*
 * Robolectric tests for the settings screen's outgoing links and back-press behaviour, the FAQ and
 * change-keypad entries, and how often the feature rows show an interstitial ad. Each test builds
 * a fresh MainActivity through main(), clicks views, then reads the started intents, dialogs,
 * toasts and shared preferences back through Robolectric shadows. The started-activity queue is
 * consumed one intent per read, so helpers such as clickNext and assertOnly must be called in the
 * same order as the clicks. The static MainActivity.adCounter is shared by every instance, so
 * setUp puts it back to 1 before each test.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Links out of the settings screen, back, the keypad and FAQ screens, and the interstitial
 * cadence of the feature rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLinksTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        enableTaps();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // adCounter is static, so a value left by an earlier test would carry over. Starting from
        // 1 is what the later counts rely on: three feature taps end at 4 (1 + 3), and six end at
        // 7 (1 + 6).
        MainActivity.adCounter = 1;
    }

    // Job 7: each link row sends its intent.
    @Test
    public void linkRowsSendTheirIntents() {
        MainActivity main = main();
        String pkg = app.getPackageName();
        assertView(main, R.id.tv_more_app, "market://search?q=pub:Example Apps");
        Intent feedback = clickNext(main, R.id.tv_feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@example.com", feedback.getDataString());
        assertEquals(app.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent share = clickNext(main, R.id.tv_share_with_friends);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, share.getStringExtra(Intent.EXTRA_TEXT));
        assertView(main, R.id.tv_rate_us, "market://details?id=" + pkg);
        String store = "market://details?id=com.";
        int[] rows = {R.id.cv_app_lock, R.id.btn_install_now, R.id.cv_skin_diseases, R.id.btn_install_now_skin,
                R.id.cv_app_lock_knock, R.id.btn_install_now_knock};
        String[] apps = {"example.timepassword.applock", "example.skindiseases", "knocklock.applock"};
        for (int i = 0; i < rows.length; i++) {
            // Each app has two rows, its card and its install button, so i / 2 maps indices 0 and
            // 1 to the first app, 2 and 3 to the second, and 4 and 5 to the third.
            assertView(main, rows[i], store + apps[i / 2]);
        }
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", clickNext(main, R.id.ll_notification).getAction());
        click(main, R.id.tv_disable_system_lock);
        // This row starts its activity for a result, so it shows up in the for-result queue rather
        // than through clickNext.
        ShadowActivity.IntentForResult system = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, system.intent.getAction());
        assertEquals(1, system.requestCode);
    }

    // Job 7 error path: with no store app, a store link (openMarketLink) and an AppLinks link
    // toast launch_market instead of crashing.
    @Test
    public void linksToastWhenNoStoreApp() {
        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // can handle a started intent. Each link must therefore catch that failure itself and show
        // the toast.
        shadowOf(app).checkActivities(true);
        MainActivity main = main();
        for (int id : new int[]{R.id.cv_app_lock, R.id.tv_rate_us}) {
            // Resetting before each click means the toast checked below can only come from this
            // click.
            ShadowToast.reset();
            click(main, id);
            assertEquals(app.getString(R.string.launch_market), ShadowToast.getTextOfLatestToast());
        }
        // The activity is still alive, so neither failed link finished the screen.
        assertFalse(main.isFinishing());
    }

    // Job 7: back asks for a rating on every other press and otherwise finishes and goes home.
    @Test
    public void backAlternatesRateDialogAndHome() {
        MainActivity main = main();
        main.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(main.isFinishing());
        // Null means the first press started nothing, and in particular no home intent.
        assertNull(shadowOf(main).getNextStartedActivity());
        rate.dismiss();

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertHome(shadowOf(main).getNextStartedActivity());
        // The latest dialog is still the first one, so the second press built no new dialog.
        assertSame(rate, ShadowDialog.getLatestDialog());

        // On a new activity, the first press shows the dialog again.
        main = main();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    // Job 7: Rate Now opens the store page, remembers the rating and finishes; after that back
    // goes home with no dialog.
    @Test
    public void rateNowIsRememberedAndBackThenGoesHome() {
        MainActivity main = main();
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        // The flag is kept in shared preferences and outlives this activity, which is why the next
        // activity skips the dialog.
        assertTrue(prefs.getBoolean("is_app_rated", false));
        assertTrue(main.isFinishing());

        main = main();
        main.onBackPressed();
        // main() reset the dialog shadow, so null proves this press created no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
        assertHome(shadowOf(main).getNextStartedActivity());
    }

    // Job 7: the change-keypad entry shows only for theme 5 and up, checked on each resume.
    @Test
    public void changeKeypadShownFromThemeFive() {
        prefs.edit().putInt("theme", 4).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, controller.get().tvChangeKeyPad.getVisibility());
        prefs.edit().putInt("theme", 5).apply();
        // Pausing and resuming the same controller, without recreating it, flips this very view to
        // VISIBLE once the theme becomes 5. That shows the theme is read again on resume.
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().tvChangeKeyPad.getVisibility());
    }

    // Job 7: the toolbar menu's FAQ item opens FAQActivity, which shows the FAQ text under its
    // toolbar.
    @Test
    public void faqMenuItemOpensFaqText() {
        MainActivity main = main();
        // performIdentifierAction returns true only when the menu handled the item.
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.action_faq, 0));
        // FAQActivity is built from the exact intent MainActivity started, so it sees whatever
        // that intent carries.
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertNotNull(faq.getSupportActionBar());
        assertEquals(app.getString(R.string.faq_text), ((TextView) faq.findViewById(R.id.tv_faq)).getText().toString());
    }

    // Job 8: with an interstitial loaded, every second feature tap shows it and opens the
    // feature once it closes; the other taps open the feature at once.
    @Test
    public void runWithAdShowsInterstitialOnEverySecondTap() {
        MainActivity main = main();
        InterstitialAd first = main.getInterstitialAd();
        assertNotNull(first);
        // This first tap opens the screen directly and leaves the loaded ad in place.
        main.findViewById(R.id.tv_style).performClick();
        assertOnly(main, StyleActivity.class);
        assertSame(first, main.getInterstitialAd());
        idle();

        // Not idled yet: the shown ad was dropped and its replacement load is still queued.
        main.findViewById(R.id.tv_colors).performClick();
        assertNull(main.getInterstitialAd());
        assertOnly(main, ColorSelectionActivity.class);
        idle();
        InterstitialAd second = main.getInterstitialAd();
        assertNotNull(second);
        // A different instance proves a replacement ad was loaded after the shown one was dropped.
        assertNotSame(first, second);

        main.findViewById(R.id.tv_owner_info).performClick();
        assertSame(second, main.getInterstitialAd());
        assertOnly(main, OwnerInfoActivity.class);
        // Three taps took the shared counter from 1 to 4, once for each tap.
        assertEquals(4, MainActivity.adCounter);
        idle();
    }

    // Job 8: without an interstitial (ads removed) every feature row opens its screen at once.
    @Test
    public void featureRowsOpenTheirScreensWithoutAd() {
        // With ads removed, no interstitial is loaded. Theme 5 makes the change-keypad row
        // visible, so it can be tapped too.
        prefs.edit().putBoolean("is_ads_removed", true).putInt("theme", 5).apply();
        MainActivity main = main();
        assertNull(main.getInterstitialAd());
        click(main, R.id.tv_change_keypad);
        assertOnly(main, KeypadImageSettingActivity.class);
        click(main, R.id.tv_change_wallpaper);
        assertOnly(main, WallpaperSelectionActivity.class);
        click(main, R.id.tv_style);
        assertOnly(main, StyleActivity.class);
        click(main, R.id.tv_colors);
        assertOnly(main, ColorSelectionActivity.class);
        click(main, R.id.tv_owner_info);
        assertOnly(main, OwnerInfoActivity.class);
        click(main, R.id.tv_forgot_passcode);
        // The forgot-passcode row starts the recovery screen for a result, using the same 3000
        // code the lock tests expect after the lock is turned on.
        assertEquals(3000, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertOnly(main, SecurityPasscodeActivity.class);
        // Six taps took the counter from 1 to 7, so it still advances when no ad exists.
        assertEquals(7, MainActivity.adCounter);
    }

    /**
     * Builds the activity through setup and calls idle(). It then clears ShadowDialog so that
     * later getLatestDialog calls only see dialogs the test itself caused.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowDialog.reset();
        return main;
    }

    /**
     * Reads the next started activity and then requires the queue to be empty. An extra launch,
     * such as a duplicate start, therefore fails the test.
     */
    private static void assertOnly(Activity activity, Class<?> expected) {
        assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Checks the flag by bitmask, so any other flags on the intent are allowed.
     */
    private static void assertHome(Intent home) {
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void assertView(Activity activity, int id, String uri) {
        Intent intent = clickNext(activity, id);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * Returns null when the click started nothing, and the caller's first getAction then throws.
     */
    private static Intent clickNext(Activity activity, int id) {
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

}
