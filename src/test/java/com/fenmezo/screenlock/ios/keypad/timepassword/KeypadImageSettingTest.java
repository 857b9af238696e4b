package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Keypad images: stored or default key pictures, masked; a picked one cropped per key; reset. */
@RunWith(RobolectricTestRunner.class)
public class KeypadImageSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        prefs.edit().clear().commit();
        MainActivity.adCounter = 0;
        enableTaps();
    }

    // Job 6: every key shows its picture masked with the circle m9/f9: a stored file, or its own
    // default b0..b9 (also when the stored file cannot be read). Legacy graphics leaves masked
    // pixels blank, so the bitmap's drawing record tells what was drawn.
    @Test
    public void keysShowStoredImageOrDefaultMasked() throws Exception {
        prefs.edit().putString("image_3", writePng(50, 50).getAbsolutePath())
                .putString("image_7", "/gone/seven.jpg").commit();
        KeypadImageSettingActivity activity = Robolectric.buildActivity(KeypadImageSettingActivity.class).setup().get();

        for (int key = 0; key < 10; key++) {
            Bitmap shown = awaitBitmap(activity.findViewById(KEYS[key]), null);
            assertEquals(200, shown.getWidth());
            String drawn = shadowOf(shown).getDescription();
            assertTrue(drawn, drawn.contains("drawable/m9") && drawn.contains("drawable/f9"));
            assertEquals("key " + key + ": " + drawn, key == 7, drawn.contains("drawable/b" + key));
        }
    }

    // Job 6: a key's picked picture is cropped 1:1 to at most 200 px and stored under image_N for
    // that key only; the reset button removes all ten and the key is loaded again.
    @Test
    public void pickedImageIsCroppedStoredPerKeyAndResetRemovesAll() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        prefs.edit().putString("image_0", "/gone/zero.jpg").putString("image_9", "/gone/nine.jpg").commit();
        KeypadImageSettingActivity activity = Robolectric.buildActivity(KeypadImageSettingActivity.class).setup().get();
        ImageView four = activity.findViewById(R.id.button_4);
        Bitmap before = awaitBitmap(four, null);

        click(four);
        assertEquals(Activity.RESULT_OK, pickAndCrop(activity, writePng(600, 300)));
        File cropped = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cropped_info4.jpg");
        assertEquals(cropped.getAbsolutePath(), prefs.getString("image_4", null));
        Bitmap stored = BitmapFactory.decodeFile(cropped.getAbsolutePath());
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
        for (int key : new int[]{1, 2, 3, 5, 6, 7, 8}) assertFalse(prefs.contains("image_" + key));
        Bitmap picked = awaitBitmap(four, before);
        String drawn = shadowOf(picked).getDescription();
        assertTrue(drawn, drawn.contains("drawable/m9") && !drawn.contains("drawable/b4"));

        click(activity.findViewById(R.id.left_button));
        for (int key = 0; key < 10; key++) assertFalse(prefs.contains("image_" + key));
        awaitBitmap(four, picked);
    }

}
