/*
 * Robolectric tests of OwnerInfoActivity. The name row stores or clears my_name. The image row
 * picks and crops a picture, stores its path, and shows shape choices that change the preview
 * mask. Each test starts from empty preferences and drives taps and the gallery-then-crop flow
 * through the ScreenTests helpers, checking preferences, switches, visibility and the preview
 * bitmap's drawing record.
 */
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
import android.view.View;

import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Owner info: the name with its switch, and the owner image picked, cropped, masked and shaped. */
@RunWith(RobolectricTestRunner.class)
public class OwnerInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * commit() writes the cleared preferences synchronously, so the activity built next reads none
     * of an earlier test's values. The ad counter is zeroed and the tap gate reopened for the same
     * reason.
     */
    @Before
    public void setUp() throws Exception {
        prefs.edit().clear().commit();
        MainActivity.adCounter = 0;
        enableTaps();
    }

    // Job 5: a typed name is stored and its switch turned on, a second tap clears both, an empty
    // name only shows please_enter_your_name; a stored name comes back switched on.
    @Test
    public void typedNameIsStoredAndTappingAgainClearsIt() {
        OwnerInfoActivity activity = Robolectric.buildActivity(OwnerInfoActivity.class).setup().get();
        activity.etOwnerName.setText("Ada");
        click(activity.findViewById(R.id.ll_my_name));
        assertEquals("Ada", prefs.getString("my_name", null));
        assertTrue(activity.scMyName.isChecked());

        // The row toggles. While a name is stored, a tap clears it to an empty string rather than
        // removing the key, and turns the switch off.
        click(activity.findViewById(R.id.ll_my_name));
        assertEquals("", prefs.getString("my_name", null));
        assertFalse(activity.scMyName.isChecked());

        activity.etOwnerName.setText("");
        // An empty name is refused with a toast, and the stored value stays the empty string.
        click(activity.findViewById(R.id.ll_my_name));
        assertEquals(activity.getString(R.string.please_enter_your_name), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("my_name", null));
        assertFalse(activity.scMyName.isChecked());

        prefs.edit().putString("my_name", "Grace").commit();
        // A fresh activity must restore both the text field and the switch from the stored name.
        OwnerInfoActivity again = Robolectric.buildActivity(OwnerInfoActivity.class).setup().get();
        assertEquals("Grace", again.etOwnerName.getText().toString());
        assertTrue(again.scMyName.isChecked());
    }

    // Job 5: with READ_EXTERNAL_STORAGE granted the picked image is cropped 1:1 (at most 400 px)
    // and stored as my_image_url, the shape group and the masked preview show, a shape choice is
    // stored as image_style and changes the mask; tapping the row again clears the image.
    @Test
    public void pickedImageIsCroppedStoredAndShapeChosen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OwnerInfoActivity activity = Robolectric.buildActivity(OwnerInfoActivity.class).setup().get();
        assertEquals(View.GONE, activity.rgImageShape.getVisibility());
        click(activity.findViewById(R.id.ll_my_image));
        // A 900×600 picture is cropped to a square. The stored file is 400×400, the 400 px
        // ceiling.
        assertEquals(Activity.RESULT_OK, pickAndCrop(activity, writePng(900, 600)));

        // The crop output has a fixed name in the app's external Pictures directory. Its absolute
        // path is what my_image_url holds.
        File cropped = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "+cropped_info.jpg");
        assertEquals(cropped.getAbsolutePath(), prefs.getString("my_image_url", null));
        Bitmap stored = BitmapFactory.decodeFile(cropped.getAbsolutePath());
        assertEquals(400, stored.getWidth());
        assertEquals(400, stored.getHeight());
        assertTrue(activity.scShowImage.isChecked());
        assertEquals(View.VISIBLE, activity.rgImageShape.getVisibility());
        assertEquals(View.VISIBLE, activity.llContent.getVisibility());
        // Legacy graphics leaves masked pixels blank; the bitmap's drawing record names the mask.
        Bitmap preview = awaitBitmap(activity.ownerImage, null);
        String drawn = shadowOf(preview).getDescription();
        assertTrue(drawn, drawn.contains("drawable/m9") && drawn.contains("drawable/f9"));

        activity.findViewById(R.id.rb_heart).performClick(); // a radio button has no click listener
        idle();
        // The stored image_style is the checked radio button's view id, not a position index.
        assertEquals(R.id.rb_heart, prefs.getInt("image_style", 0));
        // Passing the earlier preview makes the wait skip the old bitmap until Glide redraws with
        // the heart's m3 and f3 drawables.
        drawn = shadowOf(awaitBitmap(activity.ownerImage, preview)).getDescription();
        assertTrue(drawn, drawn.contains("drawable/m3") && drawn.contains("drawable/f3"));

        // A tap while an image is stored clears the path to "" and hides both the shape group and
        // the preview container.
        click(activity.findViewById(R.id.ll_my_image));
        assertEquals("", prefs.getString("my_image_url", null));
        assertFalse(activity.scShowImage.isChecked());
        assertEquals(View.GONE, activity.rgImageShape.getVisibility());
        assertEquals(View.GONE, activity.llContent.getVisibility());
    }

    // Job 5, error paths: without READ_EXTERNAL_STORAGE the tap only asks for it and opens
    // no picker; a failed crop stores nothing.
    @Test
    public void noPermissionOrFailedCropStoresNothing() throws Exception {
        OwnerInfoActivity activity = Robolectric.buildActivity(OwnerInfoActivity.class).setup().get();
        click(activity.findViewById(R.id.ll_my_image));
        // Robolectric models requestPermissions as an activity started for result with this
        // action. The null check below shows no gallery picker was queued after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity.findViewById(R.id.ll_my_image));
        // A file that does not exist makes the crop end with UCrop.RESULT_ERROR. The "" fallback
        // means an absent key and an empty value both pass.
        assertEquals(UCrop.RESULT_ERROR, pickAndCrop(activity, new File(app.getCacheDir(), "missing.png")));
        assertEquals("", prefs.getString("my_image_url", ""));
        assertFalse(activity.scShowImage.isChecked());
        assertEquals(View.GONE, activity.rgImageShape.getVisibility());
    }

}
