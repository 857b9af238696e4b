/*
 * Reads the index from the intent, looks up the drawable in WallpaperSelectionActivity's shared
 * array, and stores that resource id itself as the chosen wallpaper.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the bundled wallpaper at the grid position given as "CURRENT_WALLPAPER"; its button makes
 * it the lock-screen wallpaper and closes.
 */
public class SetWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        // A missing extra means index 0, and an index outside the array throws here.
        int resId = WallpaperSelectionActivity.wallpaperResIds[getIntent().getIntExtra("CURRENT_WALLPAPER", 0)];
        ((ImageView) findViewById(R.id.iv_wallpaper)).setImageResource(resId);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(v -> {
            // The same two preferences ll_select_wallpaper of WallpaperSelectionActivity writes.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("wallpaper_select_from", 0)
                    .putInt("selected_wallpaper_url", resId)
                    .apply();
            // Finishing right after apply is fine, because apply updates the in-memory preferences
            // at once and writes to disk in the background.
            finish();
        });
    }
}
