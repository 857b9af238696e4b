/*
 * Robolectric tests of ShutterPassChangeActivity opened as the lock service would open it, through
 * ScreenTests.open, with every controller kept in opened and torn down after each test.
 * Preferences and system services are set up before opening, and the overlay's views are then read
 * back; these cover battery, wifi, telephony and vibrator. The keypad, the recovery panel and
 * EventBus posts drive the unlock paths. LockService.pendingRelock is static and is cleared before
 * each test because one test expects a message to set it.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ImageUtils;

import com.fenmezo.screenlock.ios.keypad.timepassword.customview.ClockLayout;
import com.fenmezo.screenlock.ios.keypad.timepassword.service.LockService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The lock screen ShutterPassChangeActivity as the lock service opens it: the overlay, the clock
 * page, unlocking on the keypad, the recovery question and the EventBus messages.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<ShutterPassChangeActivity>> opened = new ArrayList<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LockService.pendingRelock = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<ShutterPassChangeActivity> c : opened) {
            c.pause().stop().destroy();
        }
        ShadowMediaPlayer.setCreateListener(null);
    }

    // Job 1: the overlay opens on the clock page in the stored style and 24-hour format, with the
    // owner's name, the slide text, battery, wifi and operator, over the stored drawable (mode 0).
    @Test
    public void opensOverlayOnClockPageWithStoredSettingsAndSystemStatus() {
        // Style 3 splits the clock into hour, minute and day fields. Wallpaper mode 0 takes a
        // drawable id.
        prefs().edit().putInt("style", 3).putBoolean("is_screenlock_clock_24hour", true)
                .putString("my_name", "Ann Lee").putString("slide_text", "swipe up")
                .putInt("wallpaper_select_from", 0).putInt("selected_wallpaper_url", R.drawable.d).commit();
        // A sticky broadcast still reaches a receiver registered later, so the screen sees level
        // 80, unplugged, when it opens.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("plugged", 0));
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier X");

        // The time is read before opening so a minute turning during the test can be told apart in
        // assertShowsNow.
        String before = ImageUtils.formatNow("HH mm EEE");
        View root = open(opened);
        // Page 1 is the clock page, and the screen must open there.
        assertEquals(1, ((ParallaxViewPager) root.findViewById(R.id.pager)).getCurrentItem());
        ClockLayout clock = root.findViewById(R.id.clock);
        // textView1 belongs to style 0's layout; its absence shows style 3's layout was used.
        assertNull(clock.findViewById(R.id.textView1));
        assertShowsNow("HH mm EEE", before,
                text(clock, R.id.tv_hour) + " " + text(clock, R.id.tv_min) + " " + text(clock, R.id.tv_day));
        // The 24-hour format leaves the AM/PM field empty.
        assertEquals("", text(clock, R.id.tv_am));
        assertEquals("Ann Lee", text(root, R.id.tv_owner_name));
        assertEquals("> swipe up", text(root, R.id.shimmer_tv));
        assertEquals("80%", text(root, R.id.battery_label));
        // 80% must pick battery5, checked through the resource id the icon was inflated from.
        assertEquals(R.drawable.battery5, shadowOf(((ImageView) root.findViewById(R.id.battery_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_wifi).getVisibility());
        assertEquals("Carrier X", text(root, R.id.tv_operator_name));
        int wallpaper = BitmapFactory.decodeResource(app.getResources(), R.drawable.d).getPixel(0, 0);
        // The pager is drawn into a bitmap, and its pixel at (1, 1) must match the resource's
        // first pixel, so mode 0 paints the stored drawable on the pager itself.
        assertEquals(wallpaper, drawn(root.findViewById(R.id.pager)).getPixel(1, 1));
    }

    // Job 1: wallpaper mode 1 loads the gallery file into the picture behind a transparent pager,
    // here with a 12-hour clock in style 0 and wifi off.
    @Test
    public void galleryWallpaperShowsTheFileBehindTheClock() throws Exception {
        // The size of the full-screen picture, so Glide's centre crop keeps the decoded pixels.
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        // A w x h array of red pixels is written into an ARGB image and saved with ImageIO, which
        // runs on the JVM without Android graphics.
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.RED);
        BufferedImage red = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        red.setRGB(0, 0, w, h, pixels, 0, w);
        File file = new File(app.getCacheDir(), "gallery_wallpaper.png");
        ImageIO.write(red, "png", file);
        prefs().edit().putInt("style", 0).putBoolean("is_screenlock_clock_24hour", false)
                .putInt("wallpaper_select_from", 1).putString("gallery_wallpaper_url", file.getAbsolutePath()).commit();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

        String before = ImageUtils.formatNow("hh:mm a");
        View root = open(opened);
        ClockLayout clock = root.findViewById(R.id.clock);
        // Style 0 puts "hh:mm" in textView1 and the AM/PM marker in textView5, so joined by a
        // space they match "hh:mm a".
        assertShowsNow("hh:mm a", before, text(clock, R.id.textView1) + " " + text(clock, R.id.textView5));
        assertEquals(View.GONE, root.findViewById(R.id.iv_wifi).getVisibility());
        // A fully transparent pager pixel shows that mode 1 leaves the pager clear, letting the
        // picture behind show through.
        assertEquals(0, drawn(root.findViewById(R.id.pager)).getPixel(1, 1));
        ImageView picture = root.findViewById(R.id.picture);
        // The picture loads asynchronously, so the loop idles and sleeps up to about 5 s until it
        // holds a BitmapDrawable.
        for (int i = 0; i < 500 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(4, 4));
    }

    // Job 2: PIN + hour + minute (6 digits). A wrong code clears the entry and keeps the lock; the
    // right one plays the unlock sound, vibrates, removes the overlay and finishes.
    @Test
    public void keypadCodeUnlocksAndWrongCodeKeepsTheLock() {
        prefs().edit().putInt("lock_type", 1).putString("passcode", "12").putBoolean("is_vibration_enable", true)
                .putBoolean("is_sound_enable", true).putInt("theme", 0).commit();
        View root = open(opened);
        // The code is read from the clock as shown rather than computed; at 09:41 it is "120941".
        String code = "12" + text(root, R.id.textView1).replace(":", "");

        // "1234" then "56" is six digits, and they can never be right because 34 is no hour. The
        // sixth digit must clear all dots at once.
        type(root, "1234");
        assertEquals(4, selectedDots(root));
        type(root, "56");
        assertEquals(0, selectedDots(root));
        assertTrue(overlays().contains(root));
        assertFalse(last().isFinishing());
        // A wrong code also vibrates for 200 ms but creates no player.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(players.isEmpty());

        type(root, code);
        assertFalse(overlays().contains(root));
        assertTrue(last().isFinishing());
        // Exactly one player was created and started: the unlock sound.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    // Job 3: the left button opens the recovery question; a wrong answer sets wrong_answer, the
    // stored answer typed in another case unlocks.
    @Test
    public void forgotPasscodeAnswerUnlocks() {
        prefs().edit().putInt("lock_type", 4).putString("passcode", "1234")
                .putString("recovery_question", "First pet?").putString("recovery_passcode", "Rex").commit();
        View root = open(opened);
        TextView left = root.findViewById(R.id.left_button);
        assertEquals(app.getString(R.string.forgot_passcode), left.getText().toString());
        left.performClick();
        View panel = root.findViewById(R.id.ll_forgot_passcode);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.blurlockview).getVisibility());
        assertEquals("First pet?", text(panel, R.id.tv_security_question));

        EditText answer = panel.findViewById(R.id.et_security_answer);
        answer.setText("Max");
        panel.findViewById(R.id.tv_open_lock).performClick();
        // The wrong answer is reported as the wrong_answer error on the answer field.
        assertEquals(app.getString(R.string.wrong_answer), answer.getError().toString());
        assertTrue(overlays().contains(root));

        // The stored answer is "Rex", and "rEX" must unlock, so the comparison ignores case.
        answer.setText("rEX");
        panel.findViewById(R.id.tv_open_lock).performClick();
        assertFalse(overlays().contains(root));
        assertTrue(last().isFinishing());
    }

    // Job 4: "finish" on EventBus returns to the clock page; "remove lock" unlocks and marks the
    // lock screen for relocking.
    @Test
    public void eventBusMessagesReturnToClockAndRemoveTheLock() {
        View root = open(opened);
        ParallaxViewPager pager = root.findViewById(R.id.pager);
        // Moving to page 0 first gives the "finish" message something to undo.
        pager.setCurrentItem(0);
        EventBus.getDefault().post("finish");
        // Idling lets anything the post scheduled on the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(overlays().contains(root));
        assertFalse(LockService.pendingRelock);

        EventBus.getDefault().post("remove lock");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockService.pendingRelock);
        assertFalse(overlays().contains(root));
        assertTrue(last().isFinishing());
    }

    // Job 1, error paths: a stored colour that is no colour ends the lock screen at once, and the
    // signal listener of a ready SIM stops with the lock screen it updates.
    @Test
    public void unreadableColourFinishesAndSignalListenerEndsWithTheScreen() {
        // A battery colour that cannot be parsed makes the activity finish during create, before
        // any overlay is added.
        prefs().edit().putString("battery_text_color", "bogus").commit();
        // Android starts and resumes no activity that finished in onCreate.
        ActivityController<ShutterPassChangeActivity> broken = Robolectric.buildActivity(ShutterPassChangeActivity.class).create();
        assertTrue(broken.get().isFinishing());
        assertTrue(overlays().isEmpty());
        // This controller is destroyed by hand because it was never put in opened.
        broken.destroy();

        prefs().edit().clear().commit();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With a ready SIM, the screen listens for signal strength.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        ImageView signal = open(opened).findViewById(R.id.signal_strength);
        shadowOf(telephony).setSignalStrength(new SignalStrength());
        // An empty SignalStrength must show signal_none.
        assertEquals(R.drawable.signal_none, shadowOf(signal.getDrawable()).getCreatedFromResId());
        // Destroying the screen, clearing the icon and then changing the signal again checks that
        // the icon stays empty, so the listener ended with the screen.
        opened.remove(0).pause().stop().destroy();
        signal.setImageDrawable(null);
        shadowOf(telephony).setSignalStrength(new SignalStrength());
        assertNull(signal.getDrawable());
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private ShutterPassChangeActivity last() {
        return opened.get(opened.size() - 1).get();
    }

    /** The clock shows the time of its creation: the time before opening or the current one. */
    private static void assertShowsNow(String pattern, String before, String shown) {
        // If the minute turned after before was read, the clock was created in the new minute,
        // which formatNow now gives.
        if (!shown.equals(before)) {
            assertEquals(ImageUtils.formatNow(pattern), shown);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Draws the view into a new ARGB bitmap of its laid-out size, so what the screen shows can be
     * read pixel by pixel.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
