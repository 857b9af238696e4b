/*
 * Robolectric tests of the unlock rules on ShutterPassChangeActivity, each screen opened through
 * ScreenTests.open, which records its controller in opened so tearDown can pause, stop and destroy
 * it. The media player shadow gives every clip a duration of 100 with no preparation delay, and it
 * records each player created, so tests can tell whether a sound played. Overlay permission is
 * granted so the lock can add its view, which overlays() lists. Codes are typed with type(), dots
 * are counted with selectedDots(), and last() gives the newest activity.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the lock screen rests on: the code each lock type expects, the keypad's entry, delete
 * and clear, sound and vibration settings, the keys' layout by theme and the passcode-page lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<ShutterPassChangeActivity>> opened = new ArrayList<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        for (ActivityController<ShutterPassChangeActivity> c : opened) {
            // Screens are torn down in the order opened so no overlay or listener outlives the
            // test. The create listener is static, so it is cleared afterwards.
            c.pause().stop().destroy();
        }
        ShadowMediaPlayer.setCreateListener(null);
    }

    // Rule: each lock type 0-5 expects its own code (PIN "12", or "1234" for PIN only), in a
    // 12-hour clock without reverse and in a 24-hour clock with reverse; the other order fails.
    @Test
    public void eachLockTypeExpectsItsCodeWithAndWithoutReverse() {
        for (boolean reverse : new boolean[]{false, true}) {
            // One flag drives both reverse and the 24-hour clock, so the loop covers exactly two
            // combinations: 12-hour without reverse, and 24-hour with reverse.
            prefs().edit().putBoolean("is_reverse_modifier_enabled", reverse)
                    .putBoolean("is_screenlock_clock_24hour", reverse).commit();
            for (int lockType = 0; lockType < 6; lockType++) {
                prefs().edit().putInt("lock_type", lockType)
                        .putString("passcode", lockType == 4 ? "1234" : "12").commit();
                String before = ImageUtils.formatNow(reverse ? "HH:mm" : "hh:mm");
                View root = open(opened);
                // Clock style 0 shows "hh:mm" or "HH:mm" in textView1.
                String shown = ((TextView) root.findViewById(R.id.textView1)).getText().toString();
                // If the minute turned between reading the time and opening the screen, the clock
                // must show the current time instead. Either way, the code is built from what is
                // shown.
                if (!shown.equals(before)) {
                    assertEquals(ImageUtils.formatNow(reverse ? "HH:mm" : "hh:mm"), shown);
                }
                String hour = shown.substring(0, 2);
                String minute = shown.substring(3, 5);
                // At 09:41 on the 7th, types 0 to 5 expect "0941", "120941", "1209", "1241",
                // "1234" and "1207", with "dd" giving a zero-padded day.
                String code = new String[]{hour + minute, "12" + hour + minute, "12" + hour, "12" + minute,
                        "1234", "12" + ImageUtils.formatNow("dd")}[lockType];
                String reversed = new StringBuilder(code).reverse().toString();
                // A code that reads the same both ways cannot test the wrong order, so that step
                // is skipped. An example is type 2 at hour 21, giving "1221".
                if (!code.equals(reversed)) {
                    // With reverse on, the code typed forwards must fail and the reversed one must
                    // unlock. Without reverse it is the other way round.
                    type(root, reverse ? code : reversed);
                    assertTrue("type " + lockType + " reverse " + reverse, overlays().contains(root));
                }
                type(root, reverse ? reversed : code);
                assertFalse("type " + lockType + " reverse " + reverse, overlays().contains(root));
                assertTrue(last().isFinishing());
            }
        }
    }

    // Rule: a lock type outside 0-5 has no code; every entry is cleared and the lock stays.
    @Test
    public void unknownLockTypeNeverUnlocks() {
        prefs().edit().putInt("lock_type", 9).putString("passcode", "1234").commit();
        View root = open(opened);
        type(root, "1234");
        // Zero dots after four digits shows the entry was cleared rather than left waiting for
        // more digits.
        assertEquals(0, selectedDots(root));
        assertTrue(overlays().contains(root));
        assertFalse(last().isFinishing());
    }

    // BlurLockView: each key adds a dot, the right button deletes the last digit (nothing on an
    // empty entry), and returning to the lock screen clears a half-typed entry.
    @Test
    public void keypadEntryDeleteAndClear() {
        prefs().edit().putInt("lock_type", 4).putString("passcode", "1245").commit();
        View root = open(opened);
        TextView delete = root.findViewById(R.id.right_button);
        // Delete is pressed on an empty entry first, and the dot count that follows must be
        // unaffected.
        delete.performClick();
        type(root, "123");
        assertEquals(3, selectedDots(root));
        // The last vibration after typing lasted 20 ms, against the 200 ms recorded after an
        // unlock in the next test.
        assertEquals(20, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        delete.performClick();
        assertEquals(2, selectedDots(root));
        // After the delete the entry is "12", and "45" completes "1245". Unlocking shows delete
        // removed exactly the last digit.
        type(root, "45");
        assertFalse(overlays().contains(root));

        View second = open(opened);
        type(second, "12");
        // Pausing and resuming the screen plays leaving and returning to it. The half-typed "12"
        // must be gone, so the full passcode then unlocks from scratch.
        opened.get(opened.size() - 1).pause().resume();
        assertEquals(0, selectedDots(second));
        type(second, "1245");
        assertFalse(overlays().contains(second));
    }

    // Rule: theme 1 keys play their press animation and unlocking makes no sound; with sound and
    // vibration off nothing plays or vibrates in theme 0 either.
    @Test
    public void unlockSoundAndVibrationFollowThemeAndSettings() {
        prefs().edit().putInt("lock_type", 4).putString("passcode", "1234").putInt("theme", 1)
                .putBoolean("is_sound_enable", true).putBoolean("is_vibration_enable", true).commit();
        View root = open(opened);
        View key = root.findViewById(R.id.blurlockview).findViewById(R.id.button_1);
        // In theme 1 the key's text view is hidden, leaving the key to its background.
        assertEquals(View.GONE, key.findViewById(R.id.text).getVisibility());
        type(root, "1234");
        assertTrue(((AnimationDrawable) key.getBackground()).isRunning());
        assertFalse(overlays().contains(root));
        // No player was created at all, so theme 1 makes no unlock sound even with is_sound_enable
        // true.
        assertTrue(players.isEmpty());
        // Vibration is still on, so the 200 ms unlock vibration is the last one recorded.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        prefs().edit().putInt("theme", 0).putBoolean("is_sound_enable", false)
                .putBoolean("is_vibration_enable", false).commit();
        ((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1);
        View second = open(opened);
        type(second, "1234");
        assertFalse(overlays().contains(second));
        assertTrue(players.isEmpty());
        assertEquals(1, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    // BigButtonView: themes below 5 inflate the plain key (labels, theme effect, no image); themes
    // 5 and up inflate the circular key whose image gets the masked b<digit> picture.
    @Test
    public void keyLayoutFollowsTheme() throws InterruptedException {
        prefs().edit().putInt("theme", 0).commit();
        View plain = open(opened).findViewById(R.id.blurlockview).findViewById(R.id.button_5);
        assertNull(plain.findViewById(R.id.btn_img));
        assertEquals("5", ((TextView) plain.findViewById(R.id.text)).getText().toString());
        assertEquals("JKL", ((TextView) plain.findViewById(R.id.sub_text)).getText().toString());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.sub_text).getVisibility());
        // The theme 0 key's click-effect background is checked through the resource id it was
        // inflated from.
        assertEquals(R.drawable.bg_ios_theme,
                shadowOf(plain.findViewById(R.id.click_effect).getBackground()).getCreatedFromResId());

        prefs().edit().putInt("theme", 6).commit();
        View circular = open(opened).findViewById(R.id.blurlockview).findViewById(R.id.button_5);
        ImageView image = circular.findViewById(R.id.btn_img);
        assertNotNull(image);
        assertEquals(View.GONE, circular.findViewById(R.id.sub_text).getVisibility());
        // The picture arrives asynchronously, so the loop idles the main looper and sleeps up to
        // 500 times, about 5 s, until a 200 px bitmap is set.
        for (int i = 0; i < 500 && !(image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 200); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    // ParallaxViewPager: with pref "2" = 2, reaching the passcode page turns swiping off there;
    // without it the page still takes touches.
    @Test
    public void passcodePageLocksPagingWhenPrefTwoIsTwo() {
        // Pref 0 is the control case and 2 the locking one. A fresh screen is opened for each.
        for (int pref : new int[]{0, 2}) {
            prefs().edit().putInt("2", pref).commit();
            ParallaxViewPager pager = open(opened).findViewById(R.id.pager);
            // Page 0 is the passcode page. Idling settles the page change before the touch.
            pager.setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            // A down event in the middle of the pager. dispatchTouchEvent returns true when the
            // pager takes it and false when swiping is off.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pager.getWidth() / 2f, 2f, 0);
            assertEquals(pref != 2, pager.dispatchTouchEvent(down));
            down.recycle();
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private ShutterPassChangeActivity last() {
        return opened.get(opened.size() - 1).get();
    }

}
