/*
 * Shows a two-tab screen, Themes at position 0 and Styles at position 1, with the pager and the
 * TabLayout kept in step by one listener in each direction. It extends AdActivity and uses that
 * class's preferences field and ad helpers. An interstitial is loaded only when ads are not
 * removed and MainActivity.adCounter is even, a banner is loaded into flAdsContainer, and both
 * back and the toolbar home button call showInterstitialAd.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class StyleActivity extends AdActivity {

    private StyleActivity.StylePagerAdapter styleAdapter;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Styles");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        styleAdapter = new StyleActivity.StylePagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(styleAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Swipes move the selected tab, and the next line makes tab taps move the pager, so the
        // two stay in step either way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Checks the is_ads_removed preference read through AdActivity's preferences field.
        if (!preferences.getBoolean("is_ads_removed", false)) {
            if (MainActivity.adCounter % 2 == 0)
                loadInterstitialAd();
        }
        FrameLayout flAdsContainer = findViewById(R.id.flAdsContainer);
        loadBannerAd(flAdsContainer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home goes through onBackPressed, so it takes the same ad path as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called here; back only calls showInterstitialAd.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();
    }

    public class StylePagerAdapter extends FragmentPagerAdapter {

        public StylePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives "Themes" for position 0 and "Styles" for every other position.
            return position==0? "Themes" : "Styles";
        }

        /**
         * Position 1 gets StylesFragment; any other position gets ThemesFragment. A new instance
         * is made on each call.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return new StylesFragment();
            } else {
                return new ThemesFragment();
            }
        }
    }
}
