/*
 * Shows the splash layout full screen for two seconds, then opens MainActivity and finishes
 * itself. Because it finishes, pressing back from MainActivity does not return here.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class HiddenMainActivity extends AppCompatActivity {
    /**
     * Kept in a field so onBackPressed can cancel the pending launch.
     */
    private CountDownTimer splashTimer;

    @Override
    public void onBackPressed() {
        if (this.splashTimer != null) {
            // Without the cancel, onFinish would still start MainActivity after the user has
            // backed out.
            this.splashTimer.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout draws behind the transparent status bar set on the next line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_splash_screen);
        // The timer runs 2000 ms with 1000 ms ticks; onTick is empty, so only onFinish has an
        // effect.
        this.splashTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onFinish() {
                startActivity(new Intent(HiddenMainActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }
}
