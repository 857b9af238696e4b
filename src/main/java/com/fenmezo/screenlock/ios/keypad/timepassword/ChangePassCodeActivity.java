/*
 * Lets the user set a new lock passcode by typing it twice on a BlurLockView keypad. onCreate
 * reads the lock_type extra, sizes the keypad and registers this activity as the listener. Every
 * entry that differs from the view's correct password arrives in onIncorrect, which stores the
 * first entry and compares the second against it. A match writes passcode and lock_type to
 * preferences and finishes with RESULT_OK. While resumed, the activity also listens on the default
 * EventBus for a "finish" string.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ads.InputType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePassCodeActivity extends AdActivity implements BlurLockView.OnPasswordInputListener {
    @BindView(R.id.blurlockview)
    BlurLockView blurLockView;
    @BindView(R.id.iv_wallpaper)
    ImageView ivWallpaper;
    String firstPasscode;
    private int lockType;

    /**
     * Type 4 gives a four-dot keypad; any other value, including the default 1 read in onCreate,
     * gives two dots. The correct password is set together with the length, so the two always
     * agree in size.
     */
    private void configurePasswordLength(int type) {
        if (type != 4) {
            this.blurLockView.setPasswordLength(2);
            this.blurLockView.setCorrectPassword("ab");
            return;
        }
        this.blurLockView.setPasswordLength(4);
        this.blurLockView.setCorrectPassword("abcd");
    }

    @Override
    public void onCorrect(String password) {
    }

    @Override
    public void onInput(String message) {
    }

    @Override
    public void onIncorrect(String password) {
        // First entry is remembered, the second one has to match it
        if (TextUtils.isEmpty(this.firstPasscode)) {
            this.blurLockView.setTitle(getResources().getString(R.string.reenter_passcode));
            this.firstPasscode = password;
        } else if (this.firstPasscode.equalsIgnoreCase(password)) {
            this.preferences.edit().putString("passcode", password).apply();
            this.preferences.edit().putInt("lock_type", this.lockType).apply();
            setResult(RESULT_OK);
            finish();
        } else {
            // firstPasscode is kept, so the next entry is compared with the same first code rather
            // than starting over.
            Toast.makeText(this, R.string.passcode_mismatch, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it is handed to AdActivity's interstitial logic instead.
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_code);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        this.blurLockView.setType(InputType.NUMBER, false);
        // A missing extra defaults to 1, which configurePasswordLength treats as the two-digit
        // case.
        this.lockType = getIntent().getIntExtra("lock_type", 1);
        configurePasswordLength(this.lockType);
        this.blurLockView.setLeftButton("");
        this.blurLockView.setBlurRadius(1);
        this.blurLockView.setTitle(getResources().getString(R.string.enter_new_passcode));
        this.blurLockView.setRightButton(getResources().getString(R.string.cancel));
        this.blurLockView.setOnPasswordInputListener(this);
        this.blurLockView.setTypeface(Typeface.createFromAsset(getAssets(), "SanFrancisco_DisplayRegular.ttf"));
        // An interstitial is preloaded only when ads are not removed and the shared counter is
        // even, e.g. adCounter 4 loads one and 3 skips it.
        if (!this.preferences.getBoolean("is_ads_removed", false) && MainActivity.adCounter % 2 == 0) {
            loadInterstitialAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("finish".equalsIgnoreCase(event)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration spans onResume to onPause, so a "finish" event closes this screen only
        // while it is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
