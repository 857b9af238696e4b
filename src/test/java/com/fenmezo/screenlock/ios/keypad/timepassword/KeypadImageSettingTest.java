/*
 * Robolectric tests of KeypadImageSettingActivity, the screen showing the ten keypad pictures and
 * letting each be replaced. Picture paths live in preferences as image_0 to image_9. The tests
 * seed them, write real PNG files with ScreenTests.writePng, and wait for each key's bitmap with
 * awaitBitmap, passing the previous bitmap or null. A pick travels through a gallery result, then
 * UCropActivity's result, then into the preference for that key.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.fenmezo.screenlock.ios.keypad.timepassword.ScreenTests.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

/** Keypad images: stored or default key pictures, masked; a picked one cropped per key; reset. */
@RunWith(RobolectricTestRunner.class)
public class KeypadImageSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        prefs.edit().clear().commit();
        // The static ad counter survives between tests, so it is reset along with the preferences.
        MainActivity.adCounter = 0;
        enableTaps();
    }

    // Job 6: every key shows its picture masked with the circle m9/f9: a stored file, or its own
    // default b0..b9 (also when the stored file cannot be read). Legacy graphics leaves masked
    // pixels blank, so the bitmap's drawing record tells what was drawn.
    @Test
    public void keysShowStoredImageOrDefaultMasked() throws Exception {
        // Key 3 gets a readable 50 x 50 file and key 7 a path with no file behind it, so the loop
        // covers a stored image, a failed load and eight unset keys.
        prefs.edit().putString("image_3", writePng(50, 50).getAbsolutePath())
                .putString("image_7", "/gone/seven.jpg").commit();
        KeypadImageSettingActivity activity = Robolectric.buildActivity(KeypadImageSettingActivity.class).setup().get();

        for (int key = 0; key < 10; key++) {
            Bitmap shown = awaitBitmap(activity.findViewById(KEYS[key]), null);
            // Every key is shown 200 px wide, even the one built from the 50 px file.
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
        // Granting read permission first lets a key click open the picker instead of asking for
        // permission, the path the third test covers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Keys 0 and 9 hold paths to missing files, so the reset at the end must remove seeded
        // entries too.
        prefs.edit().putString("image_0", "/gone/zero.jpg").putString("image_9", "/gone/nine.jpg").commit();
        KeypadImageSettingActivity activity = Robolectric.buildActivity(KeypadImageSettingActivity.class).setup().get();
        ImageView four = activity.findViewById(R.id.button_4);
        Bitmap before = awaitBitmap(four, null);

        click(four);
        // pickAndCrop from ScreenTests answers the picker with a 600 x 300 file and runs the crop.
        // Its result code must be RESULT_OK, and the 1:1 crop capped at 200 px must give 200 x
        // 200.
        assertEquals(Activity.RESULT_OK, pickAndCrop(activity, writePng(600, 300)));
        // The file name carries the key's number, cropped_info4.jpg for key 4, inside the app's
        // external Pictures directory.
        File cropped = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cropped_info4.jpg");
        assertEquals(cropped.getAbsolutePath(), prefs.getString("image_4", null));
        Bitmap stored = BitmapFactory.decodeFile(cropped.getAbsolutePath());
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
        // Keys 0 and 9 are left out because they were seeded. The unseeded keys must stay unset,
        // so the pick touched image_4 alone.
        for (int key : new int[]{1, 2, 3, 5, 6, 7, 8}) assertFalse(prefs.contains("image_" + key));
        Bitmap picked = awaitBitmap(four, before);
        String drawn = shadowOf(picked).getDescription();
        // The new picture is still masked with m9 but is no longer the default b4.
        assertTrue(drawn, drawn.contains("drawable/m9") && !drawn.contains("drawable/b4"));

        click(activity.findViewById(R.id.left_button));
        for (int key = 0; key < 10; key++) assertFalse(prefs.contains("image_" + key));
        // Waiting for a bitmap other than the picked one shows the key was loaded again after the
        // reset.
        awaitBitmap(four, picked);
    }

    // Job 6, error paths: without READ_EXTERNAL_STORAGE a key asks for that permission and opens
    // no picker; a crop that ends after the screen was recreated is stored for the key it began on.
    @Test
    public void keyAsksForReadPermissionAndCropOutlivesRecreation() throws Exception {
        // The controller is kept so the activity can be recreated while a crop is pending.
        ActivityController<KeypadImageSettingActivity> controller = Robolectric.buildActivity(KeypadImageSettingActivity.class).setup();
        click(controller.get().findViewById(R.id.button_5));
        // No permission has been granted yet in this test, so the click must request
        // READ_EXTERNAL_STORAGE and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(controller.get().findViewById(R.id.button_5));
        IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The gallery's answer is a file Uri. Idling lets the activity act on it and start the
        // crop.
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng(60, 60))));
        idle();
        IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        // recreate() replaces the activity instance mid-crop, so the key being edited cannot rest
        // on a field set only in the old instance.
        controller.recreate();
        // UCropActivity is only created, not shown. The result intent it set is taken from its
        // shadow and delivered to the recreated screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(controller.get()).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertTrue(prefs.getString("image_5", "").endsWith("cropped_info5.jpg"));
        // image_0 staying unset shows the result went to key 5 and not to key 0.
        assertFalse(prefs.contains("image_0"));
    }
}
