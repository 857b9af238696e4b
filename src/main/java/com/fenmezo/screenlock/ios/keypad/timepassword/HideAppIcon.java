/*
 * Settings screen for hiding the app's launcher icon. Tapping the hide row flips the
 * "is_app_icon_hidden" preference and the enabled state of the SplashScreen component together,
 * and keeps the switch in step. The preference, not the package manager, decides which way the
 * next tap goes. Two buttons let the user try the hidden state: one opens the dialer prefilled
 * with #666#6, the other opens this app's system settings page.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import permissions.PermissionHelper;

public class HideAppIcon extends AdActivity {
    @BindView(R.id.cv_ad_content)
    FrameLayout cvAdContent;
    @BindView(R.id.sc_hide_icon)
    SwitchCompat scHideIcon;
    /**
     * Created at construction. Its request is subscribed to, but the grant result is not acted
     * upon.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper(this);

    @Override
    public void onBackPressed() {
        // Back does not call super; it is handed to AdActivity's interstitial logic.
        showInterstitialAd();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_try:
                // ACTION_DIAL only fills in the dialer, and the user must place the call.
                // Uri.fromParts encodes the "#" characters in the number.
                startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", "#666#6", null)));
                return;
            case R.id.btn_try_manage_space:
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                    return;
                }
            case R.id.ll_hide_icon:
                // Toggles the launcher entry by enabling/disabling the splash screen component
                PackageManager pm = getPackageManager();
                ComponentName componentName = new ComponentName(this, SplashScreen.class);
                // On the hide path the component is disabled first, then the flag is written and
                // the switch updated. The permission request does not block, so hiding goes ahead
                // whether or not it is granted.
                if (!this.preferences.getBoolean("is_app_icon_hidden", false)) {
                    // DONT_KILL_APP keeps this process alive through the change.
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    // OutgoingCallReceiver needs this to reopen the app when #666#6 is dialled.
                    permissionHelper.request(Manifest.permission.PROCESS_OUTGOING_CALLS).subscribe();
                    this.preferences.edit().putBoolean("is_app_icon_hidden", true).apply();
                    this.scHideIcon.setChecked(true);
                    return;
                }
                // The show path re-enables the component and clears the flag.
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                this.preferences.edit().putBoolean("is_app_icon_hidden", false).apply();
                this.scHideIcon.setChecked(false);
                return;
            default:
                return;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_app_icon);

        setSupportActionBar(findViewById(R.id.toolbar));
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The switch mirrors the stored flag, not the component's actual enabled state.
        this.scHideIcon.setChecked(this.preferences.getBoolean("is_app_icon_hidden", false));
        FrameLayout adViewContainer = findViewById(R.id.flAdsContainer);
        // The separate ad frame is hidden, and the banner goes into flAdsContainer.
        cvAdContent.setVisibility(View.GONE);
        loadBannerAd(adViewContainer);
        // Preload an interstitial only when ads are not removed and adCounter is even.
        if (!this.preferences.getBoolean("is_ads_removed", false) && MainActivity.adCounter % 2 == 0) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated like back, then falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
