/*
 * Main settings screen for a time-based passcode lock screen. It copies stored preferences into
 * switches and labels, starts or stops LockService, and routes taps to the other setting screens.
 * Most settings are written straight to the preferences inherited from AdActivity, and
 * loadSettings reads them back on create. Turning the lock on from its row runs in this order:
 * overlay permission, phone-state permission, passcode type, then a security question screen;
 * leaving the PIN or question screen without success turns the lock off again. Wallpaper images
 * pass from a permission request through the picker and a UCrop crop to onActivityResult, which
 * stores the cropped file's path.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fenmezo.screenlock.ios.keypad.timepassword.service.LockService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.yalantis.ucrop.UCrop;

import app.ui.AppLinks;
import imagepicker.PermissionRequest;
import imagepicker.PermissionType;
import permissions.PermissionHelper;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

/**
 * Relies on AdActivity for the preferences object and for the interstitial and native ad helpers
 * used throughout.
 */
public class MainActivity extends AdActivity {
    /**
     * Set from the display metrics in onCreate. Because they are static, they keep the last values
     * and read 0 until an onCreate has run. startCrop uses them as the crop aspect ratio and the
     * maximum output size.
     */
    public static int screenHeight, screenWidth;
    /**
     * Static, so the alternation in runWithAd carries across instances of this activity in the
     * same process instead of restarting each time the screen is created.
     */
    public static int adCounter = 1;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sc_enable_lock)
    SwitchCompat scEnableLock;
    @BindView(R.id.sc_enable_lock_during_call)
    SwitchCompat scEnableLockDuringCall;
    @BindView(R.id.sc_vibration)
    SwitchCompat scVibration;
    @BindView(R.id.sc_sound)
    SwitchCompat scSound;
    @BindView(R.id.sc_24_hour_format)
    SwitchCompat sc24HourFormat;
    @BindView(R.id.sc_hide_icon)
    SwitchCompat scHideIcon;
    @BindView(R.id.tv_change_keypad)
    TextView tvChangeKeyPad;
    @BindView(R.id.tv_forgot_passcode)
    TextView tvForgotPasscode;
    @BindView(R.id.tv_lock_type)
    TextView tvPassCodeType;
    @BindView(R.id.sc_enable_reverse_modifier)
    SwitchCompat scEnableReverseModifier;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.ll_modifier)
    LinearLayout llModifier;
    @BindView(R.id.sc_notification)
    SwitchCompat scNotification;
    @BindView(R.id.cv_ad_content)
    FrameLayout cvAdContent;
    private AppWidgetManager appWidgetManager;
    private AppWidgetHost appWidgetHost;
    /**
     * Set to true when a rewarded load starts, and to false in either load callback.
     */
    boolean isAdLoading;
    /**
     * Holds the slide-text dialog so that its custom button listener, which is built before the
     * dialog exists, can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Null until a load succeeds, and null again after each showing or failed showing;
     * loadRewardedAd only requests a new ad while this is null.
     */
    private RewardedAd rewardedAd;
    private String removeAdsProductId = "com.fenmezo.timepassword.remove_ads";
    private String logTag = MainActivity.class.getSimpleName();
    /**
     * Collects the permission and picker subscriptions so that onDestroy can dispose of them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final PermissionHelper permissionHelper = new PermissionHelper(this);
    /**
     * A value of -1 means no reward has been earned yet; showRewardedAd sets it before each
     * showing. onUserEarnedReward overwrites it with the reward amount, and a value of 0 or more
     * unlocks HideAppIcon when the rewarded ad is dismissed.
     */
    private int rewardAmount = -1;

    /**
     * Crops the picked image to the screen's aspect ratio, capped at the screen size in pixels. It
     * writes a JPEG named cropped.jpg in the app's external pictures directory, so each crop
     * replaces the previous one. The result returns to onActivityResult under UCrop.REQUEST_CROP.
     * For example, on a 1080 by 2340 screen the crop frame is fixed at 1080:2340 and the output is
     * at most 1080 by 2340 pixels.
     */
    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        UCrop ucrop = UCrop.of(uri, Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cropped.jpg")));
        ucrop.withAspectRatio(screenWidth, screenHeight);
        ucrop.withMaxResultSize(screenWidth, screenHeight);
        ucrop.withOptions(options);
        ucrop.start(MainActivity.this);
    }

    /**
     * Index 0, the plain current-time lock, needs no PIN, so it is stored and activated here. Any
     * higher index opens ChangePassCodeActivity with request 10. The request-10 branch of
     * onActivityResult then reads lock_type back from preferences and activates the lock.
     */
    private void applyPasscodeType(int lockType) {
        if (lockType >= 1) {
            Intent intent = new Intent(MainActivity.this, ChangePassCodeActivity.class);
            intent.putExtra("lock_type", lockType);
            startActivityForResult(intent, 10);

        } else {
            // lockType indexes the passcode_type array in the same order as the selection dialog,
            // so a choice of 0 gives the array's first label.
            String type = getResources().getStringArray(R.array.passcode_type)[lockType];
            preferences.edit().putInt("lock_type", lockType).apply();
            tvPreview.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // Changing the type always resets the reverse modifier, because the text explaining it
            // depends on the lock type (see getLockTypeLabel).
            scEnableReverseModifier.setChecked(false);
            preferences.edit().putBoolean("is_reverse_modifier_enabled", false).apply();
            // The switch's listener is already bound, so if this changes its state,
            // onCheckedChange also runs and stores is_screenlock_activated as true.
            scEnableLock.setChecked(true);
            startLockService();
            tvPassCodeType.setText(getResources().getString(R.string.security_type) + " - " + type);

            // A security question is required. When no recovery question is stored, request 3000
            // opens one, and cancelling that screen disables the lock in onActivityResult.
            if (TextUtils.isEmpty(preferences.getString("recovery_question", ""))) {
                startActivityForResult(new Intent(MainActivity.this, SecurityPasscodeActivity.class), 3000);
            }
        }
    }

    /**
     * Turns the lock fully off: it stops LockService, clears the activated and reverse-modifier
     * flags, and hides the preview and modifier rows. It is used by the lock row and whenever the
     * passcode or security question screen returns without RESULT_OK.
     */
    private void disableScreenLock() {
        Intent serviceIntent = new Intent(MainActivity.this, LockService.class);
        if (scEnableLock.isChecked()) {
            // Unchecking also runs onCheckedChange, which stops the service and writes the flag as
            // well. The explicit stop and writes below give the same end state when the switch was
            // already off.
            scEnableLock.setChecked(false);
        }
        stopService(serviceIntent);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_screenlock_activated", false);
        editor.putBoolean("is_reverse_modifier_enabled", false);
        editor.apply();
        llModifier.setVisibility(View.GONE);
        tvPreview.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Chooses the explanatory text shown in the reverse-modifier dialog for the stored lock type.
     * Types 0 to 5 each map to their own string; any other stored value falls back to the
     * PIN-plus-current-time text, the same as type 1.
     */
    private String getLockTypeLabel() {
        String reverseOf = "";
        int lockType = preferences.getInt("lock_type", 0);
        switch (lockType) {
            case 0:
                reverseOf = getResources().getString(R.string.current_time_lock);
                break;
            case 1:
                reverseOf = getResources().getString(R.string.pin_current_time_lock);
                break;
            case 2:
                reverseOf = getResources().getString(R.string.pin_hour_lock);
                break;
            case 3:
                reverseOf = getResources().getString(R.string.pin_minute_lock);
                break;
            case 4:
                reverseOf = getResources().getString(R.string.pin_only_lock);
                break;
            case 5:
                reverseOf = getResources().getString(R.string.pin_day_lock);
                break;
            default:
                reverseOf = getResources().getString(R.string.pin_current_time_lock);
                break;
        }
        return reverseOf;
    }

    /**
     * Copies the stored settings into the UI on create. When a key is missing, the defaults are:
     * lock off, type 0, vibration, sound and lock-during-call on, and 24-hour clock and reverse
     * modifier off. It also starts LockService if the lock was active, or stops it if not, so the
     * service matches the stored flag once the screen opens.
     */
    private void loadSettings() {
        boolean isActive = preferences.getBoolean("is_screenlock_activated", false);
        String formattedType = getResources().getStringArray(R.array.passcode_type)[preferences.getInt("lock_type", 0)];
        tvPassCodeType.setText(getResources().getString(R.string.security_type) + " - " + formattedType);
        // ButterKnife has already bound the listeners, so each setChecked here that changes a
        // switch's state also runs onCheckedChange and writes the same value back.
        scEnableLock.setChecked(isActive);
        if (isActive) {
            startLockService();
            tvPreview.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            llModifier.setVisibility(View.VISIBLE);
        } else {
            Intent serviceIntent = new Intent(MainActivity.this, LockService.class);
            stopService(serviceIntent);
            llModifier.setVisibility(View.GONE);
            tvPreview.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        scVibration.setChecked(preferences.getBoolean("is_vibration_enable", true));
        sc24HourFormat.setChecked(preferences.getBoolean("is_screenlock_clock_24hour", false));
        scEnableReverseModifier.setChecked(preferences.getBoolean("is_reverse_modifier_enabled", false));
        scSound.setChecked(preferences.getBoolean("is_sound_enable", true));
        // If this turns the switch off through setChecked, it takes the off path in
        // onCheckedChange, which requests the phone-state permission.
        scEnableLockDuringCall.setChecked(preferences.getBoolean("is_lock_enable_during_call", true));
    }

    /**
     * Only reached when the during-call switch was turned off, so isChecked is false here and a
     * grant stores false. A denial only shows a toast and leaves the stored value unchanged.
     */
    private void onCallPermissionResult(boolean isChecked, Boolean granted) throws Exception {
        if (granted) {
            preferences.edit().putBoolean("is_lock_enable_during_call", isChecked).apply();
        } else {
            Toast.makeText(this, "To enable this feature, Please turn on Read phone state permission in Settings > Permissions.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Once storage and camera permissions are granted, PermissionRequest with CAMERA supplies the
     * image that goes on to startCrop.
     */
    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            requestPermission(PermissionType.CAMERA);
        } else {
            Toast.makeText(this, "To enable this feature, Please turn on Camera , File and Media  permissions in Settings > Permissions.", Toast.LENGTH_LONG).show();
        }
    }

    private void onGalleryPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            requestPermission(PermissionType.GALLERY);
        } else {
            Toast.makeText(this, "To enable this feature, Please turn on Files and Media permission in Settings > Permissions.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Last step of turning the lock on from the lock row. It reapplies the stored passcode type:
     * type 0 activates directly, while higher types reopen the PIN screen. It then marks the lock
     * active, starts the service and shows the modifier row.
     */
    private void onPhonePermissionResult(Boolean granted) throws Exception {
        applyPasscodeType(preferences.getInt("lock_type", 0));
        preferences.edit().putBoolean("is_screenlock_activated", true).apply();
        startLockService();
        llModifier.setVisibility(View.VISIBLE);
    }

    /**
     * Requests a rewarded ad only when none is held. On success the ad is kept for showRewardedAd;
     * on failure the field stays null, so the next tap on Watch asks again.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            isAdLoading = true;
            RewardedAd.load(MainActivity.this,
                    "ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            loadAdError.getMessage();
                            rewardedAd = null;
                            isAdLoading = false;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            isAdLoading = false;
                        }
                    });
        }
    }

    /**
     * Opens a store link. When no app handles the market scheme, the ActivityNotFoundException is
     * caught and a toast is shown instead.
     */
    private void openMarketLink(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.launch_market), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the screen behind a feature row once runWithAd has shown or skipped the interstitial.
     * Ids not listed here do nothing.
     */
    private void openFeature(int id) {
        switch (id) {
            case R.id.tv_change_keypad:
                startActivity(new Intent(MainActivity.this, KeypadImageSettingActivity.class));
                break;
            case R.id.tv_change_wallpaper:
                startActivity(new Intent(MainActivity.this, WallpaperSelectionActivity.class));
                break;
            case R.id.tv_style:
                startActivity(new Intent(MainActivity.this, StyleActivity.class));
                break;
            case R.id.tv_forgot_passcode:
                openForgotPasscode();
                break;
            case R.id.tv_colors:
                startActivity(new Intent(MainActivity.this, ColorSelectionActivity.class));
                break;
            case R.id.tv_owner_info:
                startActivity(new Intent(MainActivity.this, OwnerInfoActivity.class));
                break;
        }

    }

    /**
     * Each Uri the picker emits for the given source goes to startCrop. The subscription is kept
     * in disposables so that onDestroy can dispose of it.
     */
    private void requestPermission(PermissionType permissionType) {
        disposables.add(
                PermissionRequest.Companion.with(getSupportFragmentManager()).request(permissionType)
                        .subscribe(this::startCrop)
        );

    }

    // Shows the interstitial ad on every second call, then opens the feature
    private void runWithAd(int id) {
        if (getInterstitialAd() != null) {
            // The callback is replaced on each call, so a dismissed or failed ad opens the feature
            // tapped this time rather than an earlier one.
            getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // An interstitial is used once; clearing it and loading another keeps one
                    // ready for the next even count.
                    setInterstitialAd(null);
                    loadInterstitialAd();
                    openFeature(id);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    openFeature(id);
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
        // Only even counts show the ad. adCounter starts at 1, so the 1st, 3rd and 5th calls open
        // the feature directly and the 2nd, 4th and 6th show the ad. When the ad is shown, the
        // feature opens from onAdDismissedFullScreenContent or onAdFailedToShowFullScreenContent instead of here, so it still opens
        // exactly once.
        if ((getInterstitialAd() != null) && adCounter % 2 == 0) {
            getInterstitialAd().show(this);
        } else {
            openFeature(id);
        }
        // The counter advances on every call, whether or not an ad was loaded. For example, if no
        // ad had loaded by the 2nd call, the 3rd call still opens the feature directly even if an
        // ad has loaded by then, and the ad waits until the 4th.
        adCounter++;
    }

    private void onWallpaperChanged() {
    }

    /**
     * On Android 6.0 and later, drawing over other apps is needed before the lock can be turned
     * on. Allow opens the system overlay settings with request 2. Because onClick returns after
     * showing this dialog, the user has to tap the lock row again afterwards.
     */
    private void showOverlayPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.permission_dialog_message);
        builder.setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The literal is the value of Settings.ACTION_MANAGE_OVERLAY_PERMISSION.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The modifier is turned on only by OK; closing the dialog any other way leaves it off. This
     * switch is not in the onCheckedChange list, so its checked state and its preference are
     * written together by hand here, in ll_modifier and in applyPasscodeType.
     */
    private void showReverseModifierDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.note);
        builder.setMessage(getLockTypeLabel())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    scEnableReverseModifier.setChecked(true);
                    preferences.edit().putBoolean("is_reverse_modifier_enabled", true).apply();
                });
        builder.create().show();
    }

    /**
     * No item is preselected (-1). Choosing an item closes the dialog and applies that index at
     * once.
     */
    private void showPasscodeTypeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Select Security Type");
        builder.setSingleChoiceItems(R.array.passcode_type, -1, (dialog, which) -> {
            dialog.dismiss();
            applyPasscodeType(which);
        });
        builder.create().show();

    }

    /**
     * Watch shows the rewarded ad. If none has loaded yet, it only starts a load, so the user has
     * to tap the hide-icon row again.
     */
    private void showWatchVideoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.watch_full_video);
        builder.setPositiveButton(R.string.watch, (dialog, which) -> {
            showRewardedAd();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void showRewardedAd() {
        // When no rewarded ad has loaded, one is requested for the next tap on Watch.
        if (rewardedAd == null) {
            loadRewardedAd();
            return;
        }
        // The reward is acted on in the dismissal callback, so HideAppIcon opens after the ad
        // closes rather than while it is still on screen.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                if (rewardAmount >= 0) {
                    startActivity(new Intent(MainActivity.this, HideAppIcon.class));
                }
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

                rewardedAd = null;
                Toast.makeText(MainActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                loadRewardedAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        // Only a reward earned from this showing opens HideAppIcon.
        rewardAmount = -1;
        rewardedAd.show(MainActivity.this,
                new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        rewardAmount = rewardItem.getAmount();
                        rewardItem.getType();
                    }
                });
    }

    /**
     * Request 3000 shares its result handling with the first-time security question, so backing
     * out of this screen also disables the lock.
     */
    private void openForgotPasscode() {
        startActivityForResult(new Intent(MainActivity.this, SecurityPasscodeActivity.class), 3000);
    }

    /**
     * Both buttons finish the activity. Rating also sets is_app_rated, after which onBackPressed
     * no longer shows this dialog.
     */
    private void showRateUsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.rate_us_header);
        builder.setMessage(R.string.rate_us_message);
        builder.setPositiveButton(R.string.rate_us_btn, (dialog, which) -> {
            dialog.dismiss();
            AppLinks.rateApp(MainActivity.this);
            preferences.edit().putBoolean("is_app_rated", true).apply();
            finish();
        });
        builder.setNegativeButton(R.string.rate_us_later, (dialog, which) -> finish());
        builder.create().show();
    }

    /**
     * Brings up the launcher in a new task, so leaving this screen lands on the home screen rather
     * than on the activity below it.
     */
    private void goToHomeScreen() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    /**
     * On Android 8.0 and later the service is started as a foreground service, and the platform
     * then expects LockService to call startForeground within a few seconds. Older versions use a
     * plain start.
     */
    private void startLockService() {
        Intent serviceIntent = new Intent(MainActivity.this, LockService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(intent);
            saveImage(resultUri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(intent);
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        } else if (requestCode == 3000) {
            // On success the forgot-passcode option is enabled. Any other result, including
            // pressing back, turns the lock off.
            if (resultCode == RESULT_OK) {
                preferences.edit().putBoolean("enable_forgot_passcode", true).apply();
            } else {
                disableScreenLock();
            }
        } else if (requestCode == 10) {
            // Mirrors the type-0 branch of applyPasscodeType for the PIN types: it activates the
            // lock, resets the modifier, refreshes the type label, and requires a security
            // question if none is stored.
            if (resultCode == RESULT_OK) {
                preferences.edit().putBoolean("is_screenlock_activated", true).apply();
                startLockService();
                scEnableReverseModifier.setChecked(false);
                preferences.edit().putBoolean("is_reverse_modifier_enabled", false).apply();
                tvPreview.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                int lockType = preferences.getInt("lock_type", 0);
                String formattedType = getResources().getStringArray(R.array.passcode_type)[lockType];
                tvPassCodeType.setText(getResources().getString(R.string.security_type) + " - " + formattedType);
                scEnableLock.setChecked(true);
                llModifier.setVisibility(View.VISIBLE);
                boolean isPassAvailable = !TextUtils.isEmpty(preferences.getString("recovery_question", ""));
                if (!isPassAvailable) {
                    startActivityForResult(new Intent(MainActivity.this, SecurityPasscodeActivity.class), 3000);
                }
            } else {
                disableScreenLock();
            }
        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                // Falls back to -1 when the widget id extra is missing.
                int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                preferences.edit().putInt("app_widget_id", appWidgetId).apply();
            }
        }
    }

    /**
     * A null Uri is ignored. Otherwise it sets wallpaper_select_from to 1 and stores the absolute
     * path of the cropped file as gallery_wallpaper_url, both in one apply.
     */
    private void saveImage(Uri resultUri) {
        if (null != resultUri) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("wallpaper_select_from", 1);
            Log.e("url", new File(resultUri.getPath()).getAbsolutePath());
            editor.putString("gallery_wallpaper_url", new File(resultUri.getPath()).getAbsolutePath());
            editor.apply();
            onWallpaperChanged();
        }
    }

    @Override
    public void onBackPressed() {
        boolean isRate = preferences.getBoolean("is_app_rated", false);
        if (isRate) {
            super.onBackPressed();
            goToHomeScreen();
        } else {
            int rateCount = preferences.getInt("app_open_count", 0);
            int mod = rateCount % 2;
            if (mod == 0) {
                showRateUsDialog();
                preferences.edit().putInt("app_open_count", ++mod).apply();
            } else {
                preferences.edit().putInt("app_open_count", ++mod).apply();
                super.onBackPressed();
                goToHomeScreen();
            }
        }
    }

    @OnCheckedChanged({R.id.sc_vibration, R.id.sc_sound, R.id.sc_24_hour_format, R.id.sc_enable_lock, R.id.sc_enable_lock_during_call})
    public void onCheckedChange(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.sc_enable_lock:
                Intent serviceIntent = new Intent(MainActivity.this, LockService.class);
                if (isChecked) {
                    startLockService();
                } else {
                    stopService(serviceIntent);
                }
                // Written for both directions, so the stored flag follows the switch, including
                // changes made by setChecked in loadSettings, applyPasscodeType and
                // disableScreenLock.
                preferences.edit().putBoolean("is_screenlock_activated", isChecked).apply();
                break;
            case R.id.sc_vibration:
                preferences.edit().putBoolean("is_vibration_enable", isChecked).apply();
                break;
            case R.id.sc_sound:
                preferences.edit().putBoolean("is_sound_enable", isChecked).apply();
                break;
            case R.id.sc_24_hour_format:
                preferences.edit().putBoolean("is_screenlock_clock_24hour", isChecked).apply();
                break;
            case R.id.sc_enable_lock_during_call:
                // The phone-state permission is requested only when the switch is turned off. Its
                // result is stored only if permission is granted; turning it on is stored at once.
                if (!isChecked) {
                    disposables.add(permissionHelper.request(Manifest.permission.READ_PHONE_STATE).subscribe(granted -> onCallPermissionResult(isChecked, granted)));
                } else {
                    preferences.edit().putBoolean("is_lock_enable_during_call", true).apply();
                }
                break;
        }
    }

    @OnClick({R.id.tv_more_app,
            R.id.tv_change_wallpaper,
            R.id.tv_disable_system_lock,
            R.id.tv_forgot_passcode,
            R.id.tv_change_keypad,
            R.id.ll_enable_lock,
            R.id.ll_hide_icon,
            R.id.tv_change_slide_text,
            R.id.ll_modifier,
            R.id.tv_change_passcode,
            R.id.cv_app_lock,
            R.id.btn_install_now,
            R.id.tv_feedback,
            R.id.tv_share_with_friends,
            R.id.tv_rate_us,
            R.id.tv_style,
            R.id.tv_colors,
            R.id.tv_owner_info,
            R.id.tv_wallpaper_camera,
            R.id.tv_wallpaper_gallery,
            R.id.tv_preview,
            R.id.cv_skin_diseases,
            R.id.btn_install_now_skin,
            R.id.cv_app_lock_knock,
            R.id.btn_install_now_knock,
            R.id.ll_notification
    })
    public void onClick(View view) {
        // Rows that open other setting screens go through runWithAd; store links, feedback,
        // sharing and rating open directly.
        switch (view.getId()) {
            case R.id.tv_disable_system_lock:
                // Opens the system screen for choosing the device's own screen lock.
                startActivityForResult(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD), 1);
                break;
            case R.id.tv_change_keypad:
                runWithAd(R.id.tv_change_keypad);
                break;
            case R.id.tv_forgot_passcode:
                runWithAd(R.id.tv_forgot_passcode);
                break;
            case R.id.tv_more_app:
                AppLinks.openMoreApps(MainActivity.this);
                break;
            case R.id.tv_change_wallpaper:
                runWithAd(R.id.tv_change_wallpaper);
                break;
            case R.id.tv_change_slide_text:
                // The dialog uses a custom layout with its own button instead of dialog buttons,
                // so it stays open while the text is too short.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_slide_text, null);
                AppCompatEditText slideTextInput = dialogView.findViewById(R.id.et_slide_text);
                dialogView.findViewById(R.id.tv_change_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text must have at least 5 characters after trimming. For example, "
                        // abc  " counts as 3 and is rejected. The untrimmed text is what gets
                        // stored.
                        if (slideTextInput.getText().toString().trim().length() < 5) {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.sliding_text_change_info), Toast.LENGTH_SHORT).show();
                        } else {
                            preferences.edit().putString("slide_text", slideTextInput.getText().toString()).apply();
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.change_sliding_text_successful), Toast.LENGTH_SHORT).show();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
                builder.setView(dialogView);
                dialog = builder.create();
                dialog.show();
                break;
            case R.id.tv_preview:
                Intent intent = new Intent(MainActivity.this, ShutterPassChangeActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses a running preview screen instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.ll_enable_lock:
                // The row toggles the lock. When the lock is on, it turns it off; when it is off,
                // it starts the permission chain that ends in onPhonePermissionResult.
                if (scEnableLock.isChecked()) {
                    disableScreenLock();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(this)) {
                            showOverlayPermissionDialog();
                            return;
                        }
                    }
                    // After the overlay check passes, the permission result arrives in
                    // onPhonePermissionResult through a subscription kept in disposables.
                    disposables.add(permissionHelper.request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(this::onPhonePermissionResult));
                }
                break;
            case R.id.ll_hide_icon:
                boolean isRemoved = preferences.getBoolean("is_ads_removed", false);
                boolean isHide = preferences.getBoolean("is_app_icon_hidden", false);
                // The rewarded video is needed only when ads have not been removed and the icon is
                // not already hidden; either flag being set opens HideAppIcon directly.
                if (!isRemoved && !isHide) {
                    showWatchVideoDialog();
                } else {
                    startActivity(new Intent(MainActivity.this, HideAppIcon.class));
                }
                break;
            case R.id.ll_modifier:
                // Turning the modifier off needs no confirmation. Turning it on goes through the
                // dialog explaining the current lock type.
                if (scEnableReverseModifier.isChecked()) {
                    scEnableReverseModifier.setChecked(false);
                    preferences.edit().putBoolean("is_reverse_modifier_enabled", false).apply();
                } else {
                    showReverseModifierDialog();
                }
                break;
            case R.id.tv_change_passcode:
                showPasscodeTypeDialog();
                break;
            case R.id.cv_app_lock:
            case R.id.btn_install_now:
                openMarketLink("market://details?id=com.example.timepassword.applock");
                break;
            case R.id.tv_feedback:
                AppLinks.sendFeedback(MainActivity.this, "feedback@example.com");
                break;
            case R.id.tv_share_with_friends:
                AppLinks.shareApp(MainActivity.this);
                break;
            case R.id.tv_rate_us:
                AppLinks.rateApp(MainActivity.this);
                break;
            case R.id.tv_style:
                runWithAd(R.id.tv_style);
                break;
            case R.id.tv_colors:
                runWithAd(R.id.tv_colors);
                break;
            case R.id.tv_owner_info:
                runWithAd(R.id.tv_owner_info);
                break;
            case R.id.tv_wallpaper_camera:
                // Camera capture needs both storage-write and camera permissions;
                // onCameraPermissionResult continues only when the request reports them granted.
                disposables.add(permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(this::onCameraPermissionResult));
                break;

            case R.id.tv_wallpaper_gallery:
                disposables.add(permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(this::onGalleryPermissionResult));
                break;
            case R.id.cv_skin_diseases:
            case R.id.btn_install_now_skin:
                openMarketLink("market://details?id=com.example.skindiseases");
                break;
            case R.id.cv_app_lock_knock:
            case R.id.btn_install_now_knock:
                openMarketLink("market://details?id=com.knocklock.applock");
                break;
            case R.id.ll_notification:
                // The literal is the value of Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                // which opens the system list of apps with notification access.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the ads SDK before any of the ad loads below.
        MobileAds.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        ButterKnife.bind(MainActivity.this);
        setSupportActionBar(toolbar);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        Typeface font = Typeface.createFromAsset(getAssets(), "SanFrancisco_DisplayRegular.ttf");
        scEnableLock.setTypeface(font);
        scEnableLockDuringCall.setTypeface(font);
        scVibration.setTypeface(font);
        scSound.setTypeface(font);
        sc24HourFormat.setTypeface(font);
        scHideIcon.setTypeface(font);
        scEnableReverseModifier.setTypeface(font);

        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new AppWidgetHost(this, 20037);
        loadSettings();
        scNotification.setTypeface(font);
        boolean isFirstTime = preferences.getBoolean("is_first_time_user", true);

        FrameLayout adContainerView = findViewById(R.id.flAdsContainer);
        AdRequest adRequest = new AdRequest.Builder().build();
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        boolean isAdsRemove = preferences.getBoolean("is_ads_removed", false);

        if (!isAdsRemove) {
            loadInterstitialAd();
        }
        // This container stays hidden; the ad shown on this screen goes into cvAdContent through
        // loadNativeAd.
        adContainerView.setVisibility(View.GONE);
        loadNativeAd(cvAdContent);
        loadRewardedAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes of pending permission and picker subscriptions so their callbacks cannot reach
        // this activity after it is destroyed.
        disposables.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the FAQ item opens a screen, and every selection is reported as handled by
        // returning true.
        if (id == R.id.action_faq) {
            startActivity(new Intent(this, FAQActivity.class));
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on the first pause, so later reads of is_first_time_user return false.
        preferences.edit().putBoolean("is_first_time_user", false).apply();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so a change to is_app_icon_hidden made while another screen
        // was in front shows up on return.
        scHideIcon.setChecked(preferences.getBoolean("is_app_icon_hidden", false));

        if (preferences != null) {
            int theme = preferences.getInt("theme", 0);
            // The keypad image option is offered only for theme values 5 and above; lower values
            // hide it.
            if (theme >= 5) {
                tvChangeKeyPad.setVisibility(View.VISIBLE);
            } else {
                tvChangeKeyPad.setVisibility(View.GONE);
            }
        }
    }
}
