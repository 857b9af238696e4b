/*
 * Drives the bundled-wallpaper grid, SetWallpaperActivity and MainActivity's gallery and camera
 * rows under Robolectric, then reads each outcome back from default shared preferences: an int
 * resource id under "selected_wallpaper_url", a file path under "gallery_wallpaper_url" and the
 * source under "wallpaper_select_from" (0 after a bundled pick, 1 after a picture). setUp wipes
 * those preferences and the static MainActivity.adCounter, so every test starts at ad count zero.
 * watchInterstitial swaps in a counting subclass of the InterstitialAd from stubs, whose show
 * fires its callbacks before returning. runCrop answers the crop request with the cropper's own
 * result, and refuseLastPermissionRequest answers a permission dialog with a refusal.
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The bundled-wallpaper grid with SetWallpaperActivity, and MainActivity's gallery/camera wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The assertions read results from this default preferences file, so the screens under test
     * must write to the same one.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        // Removing every key lets the later contains() checks prove that a screen wrote, or did
        // not write, a value.
        prefs.edit().clear().commit();
        // adCounter is static and outlives each activity, so the tap counts in the tests below
        // start from this zero.
        MainActivity.adCounter = 0;
        enableTaps();
    }

    // Job 1: 24 wallpapers; a tapped one opens SetWallpaperActivity after the interstitial, and
    // its button stores that wallpaper.
    @Test
    public void tappedWallpaperOpensSetWallpaperWhoseButtonStoresIt() {
        shadowOf(app).checkActivities(true); // SetWallpaperActivity must be in the manifest
        WallpaperSelectionActivity grid = Robolectric.buildActivity(WallpaperSelectionActivity.class).setup().get();
        // InterstitialAd.load in stubs posts onAdLoaded to the main looper, so the ad only arrives
        // once queued main-looper work has run.
        idle();
        assertNotNull("interstitial loaded", grid.getInterstitialAd());
        assertEquals(24, grid.rvWallpapers.getAdapter().getItemCount());
        // Swapped in after loading, so only showings caused by the tap below are counted.
        int[] shows = watchInterstitial(grid);

        // Position 5 must map to R.drawable.f, and in the next test position 7 to R.drawable.h,
        // which pins the adapter's order.
        click(wallpaperItem(grid.rvWallpapers, 5));
        assertEquals(1, shows[0]);
        // No looper run is needed before this read, because the stub's show() fires its callbacks
        // before it returns.
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent hands SetWallpaperActivity the same extras the grid
        // put there.
        SetWallpaperActivity set = Robolectric.buildActivity(SetWallpaperActivity.class, next).setup().get();
        ImageView shown = set.findViewById(R.id.iv_wallpaper);
        // getCreatedFromResId checks that the preview came from that very drawable resource, not
        // just from some image.
        assertEquals(R.drawable.f, shadowOf(shown.getDrawable()).getCreatedFromResId());
        set.findViewById(R.id.btn_set_wallpaper).performClick();
        // The key holds an int resource id, so it is read with getInt, with 0 as the not-found
        // value.
        assertEquals(R.drawable.f, prefs.getInt("selected_wallpaper_url", 0));
        assertEquals(0, prefs.getInt("wallpaper_select_from", -1));
        assertTrue(set.isFinishing());
    }

    // Job 1: the select button stores the last tapped wallpaper and cancel stores nothing; both
    // leave, through the interstitial on an even ad count and directly on an odd one.
    @Test
    public void selectStoresLastTappedAndCancelStoresNothing() {
        WallpaperSelectionActivity grid = Robolectric.buildActivity(WallpaperSelectionActivity.class).setup().get();
        idle();
        click(wallpaperItem(grid.rvWallpapers, 2));
        click(wallpaperItem(grid.rvWallpapers, 7));
        // Each tap raised the count by one, so two taps leave 2, an even count.
        assertEquals(2, MainActivity.adCounter);
        // Watching only from here keeps the two taps' showings out of the count for the select
        // button.
        int[] shows = watchInterstitial(grid);
        click(grid.findViewById(R.id.ll_select_wallpaper));
        assertEquals(1, shows[0]);
        assertTrue(grid.isFinishing());
        // R.drawable.h is position 7, the second tap, so the first tap at position 2 was
        // overwritten.
        assertEquals(R.drawable.h, prefs.getInt("selected_wallpaper_url", 0));
        assertEquals(0, prefs.getInt("wallpaper_select_from", -1));

        // Seeding source 1 with no wallpaper key lets the cancel path prove that it writes neither
        // key.
        prefs.edit().clear().putInt("wallpaper_select_from", 1).commit();
        WallpaperSelectionActivity other = Robolectric.buildActivity(WallpaperSelectionActivity.class).setup().get();
        idle();
        click(wallpaperItem(other.rvWallpapers, 4));
        // Set after the tap, so the cancel press sees an odd count and leaves without the
        // interstitial.
        MainActivity.adCounter = 1;
        shows = watchInterstitial(other);
        click(other.findViewById(R.id.ll_cancel));
        assertEquals(0, shows[0]);
        assertTrue(other.isFinishing());
        assertEquals(1, prefs.getInt("wallpaper_select_from", -1));
        assertFalse(prefs.contains("selected_wallpaper_url"));
    }

    // Job 2: gallery and camera rows with their permissions granted: one picker per tap, crop to
    // the screen's shape, then the cropped file is the wallpaper (source 1).
    @Test
    public void galleryAndCameraPicturesAreCroppedAndStoredAsWallpaper() throws Exception {
        // With all three granted, the rows skip the permission request and start their picker
        // straight away.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // A square source lets the ratio check below show that the crop reshaped the picture to
        // the screen's width over height.
        Bitmap source = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        File png = new File(app.getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(main.findViewById(R.id.tv_wallpaper_gallery));
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // receiveResult delivers the picker's reply to MainActivity's onActivityResult under the
        // request code it used.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        File cropped = runCrop(main);
        // The stored path is the crop's output, not the picked source.png.
        assertEquals(cropped.getAbsolutePath(), prefs.getString("gallery_wallpaper_url", null));
        assertEquals(1, prefs.getInt("wallpaper_select_from", 0));
        Bitmap out = BitmapFactory.decodeFile(cropped.getAbsolutePath());
        // The 0.02 tolerance absorbs rounding of the cropped size; for example, a 1080x1920 screen
        // gives 0.5625, and a 600-wide crop then needs about 1067 rows.
        assertEquals((float) MainActivity.screenWidth / MainActivity.screenHeight,
                (float) out.getWidth() / out.getHeight(), 0.02f);

        // Cleared so the camera path's assertions can only pass on values that the camera path
        // wrote itself.
        prefs.edit().clear().commit();
        click(main.findViewById(R.id.tv_wallpaper_camera));
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Null proves that the camera tap started one activity for result, not a second picker.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        // The camera reply carries the image as a Bitmap under "data", the extra that
        // ACTION_IMAGE_CAPTURE uses for its thumbnail.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", source));
        idle();
        // The camera picture goes through the same crop, and the crop's file is again stored with
        // source 1.
        assertEquals(runCrop(main).getAbsolutePath(), prefs.getString("gallery_wallpaper_url", null));
        assertEquals(1, prefs.getInt("wallpaper_select_from", 0));
    }

    // Job 2: a refused permission shows its toast and opens no picker, for gallery and camera.
    @Test
    public void refusedPermissionShowsToastAndOpensNoPicker() {
        // No permissions are granted here, so each tap must ask for them first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.tv_wallpaper_gallery));
        refuseLastPermissionRequest(main);
        assertEquals("To enable this feature, Please turn on Files and Media permission in Settings > Permissions.",
                ShadowToast.getTextOfLatestToast());

        click(main.findViewById(R.id.tv_wallpaper_camera));
        refuseLastPermissionRequest(main);
        assertEquals("To enable this feature, Please turn on Camera , File and Media  permissions in Settings > Permissions.",
                ShadowToast.getTextOfLatestToast());
        // Drains every activity started for result; after refusals only Robolectric's
        // REQUEST_PERMISSIONS intents may be there, so any picker fails the loop.
        for (IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.intent.getAction());
        }
        assertFalse(prefs.contains("gallery_wallpaper_url"));
    }

    /** Replaces the loaded interstitial with one that counts its showings. */
    private int[] watchInterstitial(AdActivity activity) {
        // A one-slot array, because the anonymous subclass can change an element of a captured
        // array but not a captured local.
        int[] shows = {0};
        // InterstitialAd's constructor is protected in stubs, so an anonymous subclass is the way
        // to create one from this package.
        activity.setInterstitialAd(new InterstitialAd() {
            @Override
            public void show(Activity a) {
                shows[0]++;
                // Calling super keeps the stub's behaviour of firing the showed and dismissed
                // callbacks, if a callback was set.
                super.show(a);
            }
        });
        return shows;
    }

    private View wallpaperItem(RecyclerView rv, int position) {
        // Measuring and laying out at 1080x20000 leaves room for all 24 items;
        // findViewHolderForAdapterPosition returns null for items that were never laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_wallpaper);
    }

    /** Runs the crop the activity asked for, hands its result back and returns the crop's file. */
    private File runCrop(Activity activity) {
        // The crop must be the next activity started for result, and it must use
        // UCrop.REQUEST_CROP (69).
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // Only create() runs; the next assertion shows that the cropper has set its result by
        // then.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Hands the cropper's result intent, which carries the output Uri, back to the waiting
        // activity.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();
        // The crop is expected at cropped.jpg under the app's external Pictures directory; a
        // non-empty file shows that it was written.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cropped.jpg");
        assertTrue(file.length() > 0);
        return file;
    }

    private void refuseLastPermissionRequest(Activity activity) {
        PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        // One entry per requested permission, each -1, which is PackageManager.PERMISSION_DENIED.
        int[] denied = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(denied, -1);
        // Activity routes a result whose who string starts with "@android:requestPermissions:" to
        // onRequestPermissionsResult, reading the names and grant results from these two extras.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", req.requestCode,
                Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        idle();
    }
}
