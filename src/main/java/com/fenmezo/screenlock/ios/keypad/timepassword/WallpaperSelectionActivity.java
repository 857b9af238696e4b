/*
 * Shows 24 wallpaper drawables in a two-column grid and sends each exit through exitWithAd.
 * exitWithAd shows an interstitial only when one is loaded and a counter shared with MainActivity
 * is even. Tapping a tile records its drawable resource id and opens SetWallpaperActivity with the
 * tile's position. Back, the toolbar up arrow and the select and cancel buttons pass -1 instead,
 * which leaves via the default back handling. The select button first saves the recorded id under
 * "selected_wallpaper_url", which onCreate reads back on the next visit.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.GridSpacingDecoration;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class WallpaperSelectionActivity extends AdActivity {

    /**
     * Holds a drawable resource id, not a position. It starts from the saved preference and is
     * replaced on each tile tap.
     */
    int selectedWallpaper;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_wallpapers)
    RecyclerView rvWallpapers;
    @BindView(R.id.iv_preview)
    ImageView preview;
    @BindView(R.id.cv_ad_content)
    FrameLayout cvAdContent;

    /**
     * Static and package-visible, so other classes can index these drawables. The position passed
     * as CURRENT_WALLPAPER is an index into this array.
     */
    static int[] wallpaperResIds = new int[]{
            R.drawable.a,
            R.drawable.b,
            R.drawable.c,
            R.drawable.d,
            R.drawable.e,
            R.drawable.f,
            R.drawable.g,
            R.drawable.h,
            R.drawable.i,
            R.drawable.j,
            R.drawable.k,
            R.drawable.l,
            R.drawable.m,
            R.drawable.n,
            R.drawable.o,
            R.drawable.p,
            R.drawable.q,
            R.drawable.r,
            R.drawable.s,
            R.drawable.t,
            R.drawable.u,
            R.drawable.v,
            R.drawable.w,
            R.drawable.x
    };

    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return wallpaperResIds.length;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The resource id is kept in the holder so that onClick can record which drawable was
            // tapped without looking up the array again.
            holder.wallpaperId = wallpaperResIds[position];
            Glide.with(WallpaperSelectionActivity.this).load(wallpaperResIds[position]).into(holder.ivWallpaper);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View vItem = getLayoutInflater().inflate(R.layout.layout_wallpaper, parent, false);

            // Height is half the screen width less 20 px. For 1080 px: 1080 / 2 - 20 = 520.
            vItem.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2 - 20;

            return new ViewHolder(vItem);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            int wallpaperId;
            @BindView(R.id.iv_wallpaper)
            ImageView ivWallpaper;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Gives the image the same height as its item, 520 px on a 1080 px wide screen.
                ivWallpaper.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2 - 20;
            }

            @OnClick
            void onClick(View v) {
                setSelectedWallpaper(wallpaperId);
                // The adapter position, not the resource id, is what SetWallpaperActivity receives
                // after any ad.
                exitWithAd(getAdapterPosition());
            }
        }
    }

    private void openSetWallpaper(int position) {
        // -1 is the exit signal. super.onBackPressed skips this class's override, which would
        // otherwise call exitWithAd again and loop.
        if (position == -1) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(WallpaperSelectionActivity.this, SetWallpaperActivity.class);
            intent.putExtra("CURRENT_WALLPAPER", position);
            startActivity(intent);
        }
    }

    private void setSelectedWallpaper(int resId) {
        selectedWallpaper = resId;
    }

    private void exitWithAd(final int position) {
        // The callback is attached before deciding whether to show, so on every ad path navigation
        // waits for dismissal or a failed show.
        if (getInterstitialAd() != null) {
            getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // A shown interstitial cannot be reused, so it is cleared and a new one
                    // requested before navigating.
                    setInterstitialAd(null);
                    loadInterstitialAd();
                    openSetWallpaper(position);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // On a failed show the ad is kept, and navigation goes ahead so the user is
                    // not stuck.
                    openSetWallpaper(position);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
        }

        // With the counter at 0 the ad shows and the counter becomes 1. The next exit finds 1,
        // skips the ad and navigates at once, and the counter becomes 2.
        if (getInterstitialAd() != null && MainActivity.adCounter % 2 == 0) {
            getInterstitialAd().show(this);
        } else {
            openSetWallpaper(position);
        }
        // The counter advances on every call, whether or not an ad was loaded.
        MainActivity.adCounter++;
    }

    @Override
    public void onBackPressed() {
        exitWithAd(-1);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_wallpaper:
                // Saves the recorded resource id along with a source value of 0, then leaves
                // through the ad path.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("wallpaper_select_from", 0);
                editor.putInt("selected_wallpaper_url", selectedWallpaper);
                editor.apply();
                onBackPressed();
                break;
            case R.id.ll_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_selection);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WallpaperAdapter adapter = new WallpaperAdapter();

        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);

        rvWallpapers.addItemDecoration(new GridSpacingDecoration(2, 20, true));

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvWallpapers.setLayoutManager(layoutManager);
        rvWallpapers.setNestedScrollingEnabled(false);
        rvWallpapers.setItemViewCacheSize(20);
        rvWallpapers.setDrawingCacheEnabled(true);
        rvWallpapers.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        rvWallpapers.setAdapter(adapter);
        rvWallpapers.setNestedScrollingEnabled(false);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The default is the first drawable's id, so a first visit treats wallpaper "a" as
        // selected.
        setSelectedWallpaper(preferences.getInt("selected_wallpaper_url", wallpaperResIds[0]));

        // Interstitials load only for users without the ads-removed flag. When none is loaded,
        // exitWithAd navigates directly.
        if (!preferences.getBoolean("is_ads_removed", false)) loadInterstitialAd();

        findViewById(R.id.flAdsContainer).setVisibility(View.GONE);

        if (!preferences.getBoolean("is_ads_removed", false)) {
            loadNativeAd(cvAdContent);
            cvAdContent.setVisibility(View.VISIBLE);
        } else {
            cvAdContent.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow exits through the ad path. The superclass is still called and its
            // result returned.
            exitWithAd(-1);
        }
        return super.onOptionsItemSelected(item);
    }
}
