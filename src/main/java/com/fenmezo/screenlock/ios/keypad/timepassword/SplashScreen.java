/*
 * Shows the splash layout edge to edge with a transparent status bar, then opens MainActivity and
 * finishes itself when a two-second timer ends.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

public class SplashScreen extends AppCompatActivity {



    private CountDownTimer countDownTimer;

    /**
     * Cancelling the timer stops onFinish from launching MainActivity after the user has already
     * left with back.
     */
    @Override
    public void onBackPressed() {
        if(countDownTimer != null)
            countDownTimer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_splash_screen);
        // Runs 2000 ms in total with 1000 ms ticks; the ticks do nothing.
        countDownTimer = new CountDownTimer(2000 , 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                startActivity(new Intent(SplashScreen.this , MainActivity.class));
                finish();
            }
        };
        countDownTimer.start();
    }
}
