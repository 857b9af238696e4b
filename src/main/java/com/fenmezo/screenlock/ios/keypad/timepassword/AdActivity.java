/*
 * Base activity for the settings screens. onCreate opens the default shared preferences for
 * subclasses, and the ad helpers load ads into containers the subclasses pass in. The interstitial
 * runs as load, then show: loadInterstitialAd stores the ad when it arrives, and
 * showInterstitialAd uses it to leave the screen and clears it, so each ad shows once. Banner and
 * native slots go through one helper that puts a fresh AdView in the container.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Base of the settings screens: their preferences, and the interstitial, banner and native ads
 * they show.
 */
public class AdActivity extends AppCompatActivity {
    private static final String INTERSTITIAL_AD_UNIT = "ca-app-pub-0000000000000000/0000000001";
    private static final String BANNER_AD_UNIT = "ca-app-pub-0000000000000000/0000000002";
    private static final String NATIVE_AD_UNIT = "ca-app-pub-0000000000000000/0000000003";

    /**
     * Set in onCreate, so subclasses can read it only after calling super.onCreate.
     */
    protected SharedPreferences preferences;
    /**
     * Null until a load succeeds, and null again after a failed load or once the ad is dismissed
     * or fails to show; showInterstitialAd treats null as no ad.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    protected void loadInterstitialAd() {
        // Loading is asynchronous and the field changes only when a callback runs, so a show
        // called right after this may find no ad and simply finish.
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * The way out of these screens: the loaded interstitial shows first and the screen finishes
     * once it is dismissed or fails to show; with none loaded the screen finishes at once.
     */
    protected void showInterstitialAd() {
        if (interstitialAd == null) {
            finish();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                finish();
            }
        });
        interstitialAd.show(this);
    }

    protected void loadBannerAd(FrameLayout adContainer) {
        showAdView(adContainer, BANNER_AD_UNIT);
    }

    protected void loadNativeAd(FrameLayout adContainer) {
        // Takes the same AdView path as banners; only the ad unit id differs.
        showAdView(adContainer, NATIVE_AD_UNIT);
    }

    private void showAdView(FrameLayout adContainer, String adUnitId) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        // Old views are removed first, so calling this again replaces the ad instead of stacking a
        // second one.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
