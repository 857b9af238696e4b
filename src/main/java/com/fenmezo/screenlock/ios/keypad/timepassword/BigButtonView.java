/*
 * Draws a keypad button whose look follows the integer "theme" kept in the default shared
 * preferences. The constructor reads the theme once to pick between two layouts and to style the
 * label, sub-label and click-effect views. setThemeImage and dispatchTouchEvent read the
 * preference again on every call, so a later change reaches them without re-inflating. For themes
 * 5 and up, callers choose a key image by position: Glide loads a user-set path or a bundled
 * fallback, and setThemeImage passes it through a theme-specific ImageUtils.applyMask. Each touch
 * down reports the main text to an OnPressListener.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import app.ui.ImageUtils;

@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public class BigButtonView extends FrameLayout {

    private TextView textView;
    // Only one listener is kept: setting another replaces it, and null stops press reports.
    private OnPressListener pressListener;
    // Holds the last value given to setText; this field, not the TextView, is what onPress
    // receives.
    private String text = "";
    private String subText = "";
    private TextView subTextView;
    // Press-effect background target. Both applyThemeStyle and setEffect set it, so whichever runs
    // last decides.
    private View effectView;
    private int effectDuration = 500;

    private FrameLayout container;
    // Looked up only for theme numbers 5 and up. Otherwise it stays null, and setImageResources
    // then does nothing.
    private ImageView imageView;
    // Default preferences of the context; they hold the theme and the image_0 to image_9 paths.
    private final SharedPreferences preferences;

    public BigButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int theme = preferences.getInt("theme", 0);

        // Inflates with attachToRoot true, so the findViewById calls below search this view's new
        // children directly.
        LayoutInflater.from(context).inflate(layoutForTheme(theme), this, true);
        Resources res = getResources();

        if (theme >= 5) {
            imageView = findViewById(R.id.btn_img);
        }

        container = findViewById(R.id.frame_layout);
        textView = findViewById(R.id.text);
        // text and subText are still empty at this point, because field initializers run before
        // this body. Real labels arrive later through setText and setSubText.
        textView.setText(text);
        // The one-argument setTextSize treats the integer resource as sp, the same unit
        // setTextSize(int) uses below.
        textView.setTextSize(res.getInteger(R.integer.default_big_button_text_size));

        subTextView = findViewById(R.id.sub_text);
        subTextView.setText(subText);
        subTextView.setTextSize(res.getInteger(R.integer.default_big_button_sub_text_size));

        effectView = findViewById(R.id.click_effect);

        applyThemeStyle();
    }

    // Themes 5 to 15 get the circular layout. Themes 0 to 4 and any other number, such as -1 or
    // 16, get the standard one.
    private int layoutForTheme(int theme) {
        switch (theme) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return R.layout.big_button_view_circular;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                return R.layout.big_button_view;
        }
    }

    // Themes 0 and 2 show both labels over their own effect background. Theme 1 hides both labels
    // and clears the effect. Themes 3 and 4 show only the main label over a star or heart
    // selector. Any other theme just hides the sub-label and keeps the layout's effect background.
    private void applyThemeStyle() {
        int theme = preferences.getInt("theme", 0);

        switch (theme) {
            case 0:
                subTextView.setVisibility(VISIBLE);
                textView.setVisibility(VISIBLE);

                effectView.setBackgroundResource(R.drawable.bg_ios_theme);
                break;
            case 1:
                subTextView.setVisibility(GONE);
                textView.setVisibility(GONE);
                effectView.setBackground(null);

                break;
            case 2:
                subTextView.setVisibility(VISIBLE);
                textView.setVisibility(VISIBLE);

                effectView.setBackgroundResource(R.drawable.bg_android_theme);
                break;
            case 3:
                subTextView.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                effectView.setBackgroundResource(R.drawable.star_selector);
                break;
            case 4:
                subTextView.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                effectView.setBackgroundResource(R.drawable.heart_selector);
                break;
            default:
                subTextView.setVisibility(GONE);
                break;
        }
    }

    // An empty path loads the fallback resource instead, and that same resource goes to placeholder
    // and error. The timestamp string given to the ObjectKey signature differs on every call.
    private void loadImage(String path, final ImageView view, final int resource) {
        (!TextUtils.isEmpty(path) ?
                Glide.with(this).asBitmap().load(path) :
                Glide.with(this).asBitmap().load(resource))
                .placeholder(resource)
                .error(resource)
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                .into(new CustomTarget<Bitmap>() {
                    // Receives the loaded bitmap, or the fallback resource's bitmap when the path
                    // was empty.
                    @Override
                    public void onResourceReady(Bitmap original, Transition<? super Bitmap> transition) {
                        setThemeImage(original, view);
                    }

                    // A cleared load shows the placeholder, which is the same fallback resource,
                    // passed through the same theme handling as a loaded image.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        setThemeImage(((BitmapDrawable) placeholder).getBitmap(), view);
                    }

                    // The error drawable is also the fallback resource, so a failed load still
                    // shows the fallback in the current theme's style.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        setThemeImage(((BitmapDrawable) errorDrawable).getBitmap(), view);
                    }
                });
    }

    // Picks the drawable pair for the current theme and shows the bitmap ImageUtils.applyMask
    // returns. Themes 7, 14 and 15 share one pair; 13 and every unlisted theme use the m1/f1 pair.
    private void setThemeImage(Bitmap bitmap, ImageView view) {
        int theme = preferences.getInt("theme", 0);

        switch (theme) {
            case 5:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m9, R.drawable.f9));
                break;
            case 6:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m4, R.drawable.f4));
                break;
            case 7:
            case 14:
            case 15:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m3, R.drawable.f3));
                break;
            case 8:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m7, R.drawable.f7));
                break;
            case 9:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m8, R.drawable.f8));
                break;
            case 10:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m5, R.drawable.f5));
                break;
            case 11:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m6, R.drawable.f6));
                break;
            case 12:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m2, R.drawable.f2));
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 13:
            default:
                view.setImageBitmap(ImageUtils.applyMask(view.getContext(), bitmap, R.drawable.m1, R.drawable.f1));
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // getAction keeps pointer-index bits on multi-touch events, so only plain down and up
        // actions match the cases below.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (pressListener != null) {
                    // Fires on every touch down, before children see the event, with the text last
                    // passed to setText.
                    pressListener.onPress(text);
                }
                int theme = preferences.getInt("theme", 0);
                // For theme 1, this view's own background, not the container's, is run as a frame
                // animation and must be an AnimationDrawable. setVisible(true, true) restarts it
                // from its first frame.
                if (theme == 1) {
                    AnimationDrawable drawable = (AnimationDrawable) getBackground();
                    drawable.setVisible(true, true);
                    drawable.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                preferences.getInt("theme", 0);
                break;
        }
        // Every event is passed on, so children keep their normal touch handling.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void clearAnimation() {

    }

    // Sets the inner container's background, not this view's, so the theme-1 animation background
    // is not replaced.
    public void setBackground(int resource) {
        container.setBackgroundResource(resource);
    }

    public void setEffect(int resource) {
        effectView.setBackgroundResource(resource);
    }

    public void setEffectDuration(int duration) {
        effectDuration = duration;
    }

    // Edits the container's layout params in place and sets them back to trigger a new layout. The
    // container must already have params, as an inflated child does.
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
    }

    // Positions 0 to 9 map to preference keys image_0 to image_9 and fallbacks b0 to b9; other
    // positions do nothing. An unset key returns "" and so loads the fallback.
    public void setImageResources(int position) {
        if (imageView != null) {
            switch (position) {
                case 0:
                    loadImage(preferences.getString("image_0", ""), imageView, R.drawable.b0);
                    break;
                case 1:
                    loadImage(preferences.getString("image_1", ""), imageView, R.drawable.b1);
                    break;
                case 2:
                    loadImage(preferences.getString("image_2", ""), imageView, R.drawable.b2);
                    break;
                case 3:
                    loadImage(preferences.getString("image_3", ""), imageView, R.drawable.b3);
                    break;
                case 4:
                    loadImage(preferences.getString("image_4", ""), imageView, R.drawable.b4);
                    break;
                case 5:
                    loadImage(preferences.getString("image_5", ""), imageView, R.drawable.b5);
                    break;
                case 6:
                    loadImage(preferences.getString("image_6", ""), imageView, R.drawable.b6);
                    break;
                case 7:
                    loadImage(preferences.getString("image_7", ""), imageView, R.drawable.b7);
                    break;
                case 8:
                    loadImage(preferences.getString("image_8", ""), imageView, R.drawable.b8);
                    break;
                case 9:
                    loadImage(preferences.getString("image_9", ""), imageView, R.drawable.b9);
                    break;
            }
        }
    }

    public void setOnPressListener(OnPressListener listener) {
        pressListener = listener;
    }

    public void setSubText(String subText) {
        this.subText = subText;
        if (subTextView != null) {
            subTextView.setText(subText);
        }
    }

    public void setSubTextColor(int color) {
        subTextView.setTextColor(color);
    }

    public void setSubTextSize(int size) {
        // The size is in sp, the same unit used for the default size at construction.
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setSubTextVisibility(int visibility) {
        // With the sub-label gone, the main label is fully centred. Otherwise it sits at the
        // bottom, centred horizontally.
        if (visibility == GONE) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        subTextView.setVisibility(visibility);
    }

    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    // Both labels get the same typeface.
    public void setTypeFace(Typeface typeFace) {
        textView.setTypeface(typeFace);
        subTextView.setTypeface(typeFace);
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = width;
        container.setLayoutParams(layoutParams);
    }

    // Receives the button's main text on each touch down.
    public interface OnPressListener {
        void onPress(String text);
    }
}
