/*
 * Shows the FAQ layout and uses its toolbar as the action bar; it has no other behaviour.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FAQActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setSupportActionBar(findViewById(R.id.toolbar));
    }
}
