/*
 * Static helpers shared by the screen tests. They reopen ButterKnife's tap gate, drain the main
 * looper after each tap, answer the gallery and crop activities, wait for Glide bitmaps, and open
 * and type on the lock-screen overlay found on the WindowManager. Every helper that triggers UI
 * work idles the main looper afterwards, so callers can assert at once.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the screen tests do alike: taps, the main looper, picking and cropping a picture, Glide's
 * bitmaps, and the lock screen's overlay and keypad.
 */
public final class ScreenTests {
    /**
     * Indexed by digit value, so KEYS[3] is button_3. type() depends on this order.
     */
    static final int[] KEYS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3,
            R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    /** ButterKnife's static tap debounce stays off if an earlier test ended right after a tap. */
    static void enableTaps() throws Exception {
        // The static field is set by reflection, which also opens the gate when no test tap has
        // run yet.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * performClick returns true only when a click listener ran, so this overload also asserts that
     * the view is clickable. The id-based overload below does not check this.
     */
    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Answers the open gallery with the file, runs the crop it leads to, returns the crop's code. */
    static int pickAndCrop(Activity activity, File picture) {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        int code = shadowOf(cropper).getResultCode();
        shadowOf(activity).receiveResult(crop.intent, code, shadowOf(cropper).getResultIntent());
        idle();
        return code;
    }

    /** Waits (up to 5 s) for Glide to put a bitmap other than {@code old} into the view. */
    static Bitmap awaitBitmap(ImageView view, Bitmap old) throws InterruptedException {
        // 500 rounds of 10 ms gives the 5 s limit. Each round idles the main looper so Glide's
        // posted results reach the view. Bitmaps are compared by identity.
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            idle();
            if (view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap() != old) {
                return ((BitmapDrawable) view.getDrawable()).getBitmap();
            }
        }
        throw new AssertionError("no new bitmap in the view");
    }

    /**
     * Writes a blank ARGB image to a fixed cache file, overwriting any earlier one. PNG is
     * lossless, so the quality value of 100 has no effect.
     */
    static File writePng(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the lock screen as the receivers start it and returns the overlay it added. */
    static View open(List<ActivityController<ShutterPassChangeActivity>> opened) {
        // The flags match those used by the receivers that start the lock screen. The controller
        // is added to the caller's list so the caller can finish it later.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShutterPassChangeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        opened.add(Robolectric.buildActivity(ShutterPassChangeActivity.class, intent).setup());
        idle();
        List<View> views = overlays();
        // The newest matching overlay is taken as the one this start added. It must hold the
        // keypad view.
        View root = views.get(views.size() - 1);
        assertNotNull(root.findViewById(R.id.blurlockview));
        return root;
    }

    /** The lock-screen overlays on the application's WindowManager. */
    static List<View> overlays() {
        // Only RelativeLayouts that contain the pager count, so other windows on the shadow
        // WindowManager are ignored.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        List<View> result = new ArrayList<>();
        for (View v : wm.getViews()) {
            if (v instanceof RelativeLayout && v.findViewById(R.id.pager) != null) {
                result.add(v);
            }
        }
        return result;
    }

    /** Presses the digit keys of the overlay's keypad. */
    static void type(View root, String digits) {
        View keypad = root.findViewById(R.id.blurlockview);
        // Only ACTION_DOWN is dispatched, so keys must react on touch-down. A character that is
        // not a digit would index outside KEYS.
        for (char c : digits.toCharArray()) {
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
            keypad.findViewById(KEYS[c - '0']).dispatchTouchEvent(down);
            down.recycle();
        }
        idle();
    }

    /**
     * Counts the indicator's selected children, one per entered digit as the keypad marks them.
     */
    static int selectedDots(View root) {
        ViewGroup dots = root.findViewById(R.id.indicator);
        int n = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            n += dots.getChildAt(i).isSelected() ? 1 : 0;
        }
        return n;
    }

    private ScreenTests() {
    }
}
