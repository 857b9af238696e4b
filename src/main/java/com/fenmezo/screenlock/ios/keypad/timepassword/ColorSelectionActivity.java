/*
 * Lets the user pick text colours for six lock-screen elements and stores each one as a hex string
 * in preferences. On create, each row's TextView shows a round swatch of its stored colour, or
 * white when unset. Tapping a row opens a ColorPickerDialog whose dialog id is the row's view id
 * and whose start colour comes from getTextColorForId. onColorSelected maps that id back to a
 * preference key, saves the new value and redraws the swatch. The keys appear in onCreate,
 * getTextColorForId and onColorSelected, and all three must stay in step.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public class ColorSelectionActivity extends AdActivity implements ColorPickerDialogListener {
    @BindView(R.id.cv_ad_content)
    FrameLayout cvAdContent;
    @BindView(R.id.tv_battery)
    TextView tvBatteryColor;
    @BindView(R.id.tv_clock_color)
    TextView tvClockColor;
    @BindView(R.id.tv_keypad)
    TextView tvKeypad;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_network)
    TextView tvNetwork;
    @BindView(R.id.tv_sliding_text)
    TextView tvSlidingText;

    /**
     * Returns the raw stored string and defaults to "#ffffff", so an unset colour draws a white
     * swatch.
     */
    private String getStoredColor(String key) {
        return this.preferences.getString(key, "#ffffff");
    }

    /**
     * These keys must match the ones written in onColorSelected(). An id not listed returns opaque
     * white.
     */
    private int getTextColorForId(int id) {
        switch (id) {
            case R.id.tv_my_name:
                return Color.parseColor(this.preferences.getString("my_name_text_color", "#ffffff"));
            case R.id.tv_battery:
                return Color.parseColor(this.preferences.getString("battery_text_color", "#ffffff"));
            case R.id.tv_clock_color:
                return Color.parseColor(this.preferences.getString("clock_text_color", "#ffffff"));
            case R.id.tv_keypad:
                return Color.parseColor(this.preferences.getString("keypad_text_color", "#ffffff"));
            case R.id.tv_network:
                return Color.parseColor(this.preferences.getString("network_name_text_color", "#ffffff"));
            case R.id.tv_sliding_text:
                return Color.parseColor(this.preferences.getString("sliding_text_color", "#ffffff"));
            default:
                return Color.WHITE;
        }
    }

    private Drawable createColorSwatch(String hexColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed stored value fails here.
        int strokeColor = Color.parseColor("#2E3135");
        int color = Color.parseColor(hexColor);
        GradientDrawable shape = new GradientDrawable();
        // An 80x80 shape with corner radius 40, half its size, renders as a circle, outlined by a
        // 5-pixel dark stroke.
        shape.setSize(80, 80);
        shape.setColor(color);
        shape.setCornerRadius(80 / 2);
        shape.setStroke(5, strokeColor);
        return shape;
    }

    private void saveAndApplyColor(TextView target, String hexColor, String preferenceKey) {
        this.preferences.edit().putString(preferenceKey, hexColor).apply();
        // The swatch goes in the end (right) compound drawable slot; the other three slots are set
        // to null.
        target.setCompoundDrawablesWithIntrinsicBounds(null, null, createColorSwatch(hexColor), null);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * The dialog id is the id of the row that opened the picker, so each case matches one row, and
     * an unknown id is ignored. Integer.toHexString writes the colour as ARGB without zero
     * padding, e.g. opaque red 0xFFFF0000 becomes "#ffff0000", which parseColor reads back.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case R.id.tv_battery:
                saveAndApplyColor(this.tvBatteryColor, "#" + Integer.toHexString(color), "battery_text_color");
                return;
            case R.id.tv_clock_color:
                saveAndApplyColor(this.tvClockColor, "#" + Integer.toHexString(color), "clock_text_color");
                return;
            case R.id.tv_keypad:
                saveAndApplyColor(this.tvKeypad, "#" + Integer.toHexString(color), "keypad_text_color");
                return;
            case R.id.tv_my_name:
                saveAndApplyColor(this.tvMyName, "#" + Integer.toHexString(color), "my_name_text_color");
                return;
            case R.id.tv_network:
                saveAndApplyColor(this.tvNetwork, "#" + Integer.toHexString(color), "network_name_text_color");
                return;
            case R.id.tv_sliding_text:
                saveAndApplyColor(this.tvSlidingText, "#" + Integer.toHexString(color), "sliding_text_color");
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it is handed to AdActivity's interstitial logic.
        showInterstitialAd();
    }

    /**
     * The annotation carries no ids; ColorSelectionActivity_ViewBinding attaches this method to
     * the six colour rows.
     */
    @OnClick
    public void onClick(View v) {
        // The clicked view's id is used as the dialog id, so the result comes back to onColorSelected()
        ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false).setDialogId(v.getId()).setColor(getTextColorForId(v.getId())).setShowAlphaSlider(false).show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_selection);
        // The toolbar is installed before getSupportActionBar() is used below, so the up arrow
        // appears on this toolbar.
        setSupportActionBar(findViewById(R.id.toolbar));
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each row shows its stored colour as soon as the screen opens, before any selection is
        // made.
        this.tvClockColor.setCompoundDrawablesWithIntrinsicBounds(null, null, createColorSwatch(getStoredColor("clock_text_color")), null);
        this.tvBatteryColor.setCompoundDrawablesWithIntrinsicBounds(null, null, createColorSwatch(getStoredColor("battery_text_color")), null);
        this.tvMyName.setCompoundDrawablesWithIntrinsicBounds(null, null, createColorSwatch(getStoredColor("my_name_text_color")), null);
        this.tvNetwork.setCompoundDrawablesWithIntrinsicBounds(null, null, createColorSwatch(getStoredColor("network_name_text_color")), null);
        this.tvSlidingText.setCompoundDrawablesWithIntrinsicBounds(null, null, createColorSwatch(getStoredColor("sliding_text_color")), null);
        this.tvKeypad.setCompoundDrawablesWithIntrinsicBounds(null, null, createColorSwatch(getStoredColor("keypad_text_color")), null);
        // The banner goes into flAdsContainer, while the separate cvAdContent frame is hidden at
        // the end of onCreate.
        loadBannerAd(findViewById(R.id.flAdsContainer));
        // The same rule as the other screens: preload only when ads are not removed and adCounter
        // is even.
        if (!this.preferences.getBoolean("is_ads_removed", false) && MainActivity.adCounter % 2 == 0) {
            loadInterstitialAd();
        }
        this.cvAdContent.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated like back, and the method still falls through to super and
        // returns its result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
