/*
 * Connects the views of MainActivity's layout to its fields and sends their events back to it,
 * using ButterKnife's helpers. The constructor looks up each view by id under the given root view
 * and stores typed references on the target activity. It forwards every switch toggle to
 * target.onCheckedChange and every click to target.onClick, so those two methods must tell events
 * apart by the view they receive. Each view that gets a listener is also kept in a private field
 * here so that unbind can detach it. The binder refers to the activity until unbind runs, which
 * may happen only once; afterwards the activity's bound fields are null.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Follows ButterKnife's Unbinder contract: one instance per bound activity, built from its root
 * view and released through unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a null here means the bindings are already released and a second unbind
     * throws.
     */
    private MainActivity target;

    /**
     * The private view fields hold only views that received a listener, so that unbind can remove
     * it. Views bound without a listener, such as toolbar, tvPassCodeType, divider and three of
     * the switches, have no entry here.
     */
    private View viewEnableLockSwitch;

    private View viewEnableLockDuringCall;

    private View viewVibration;

    private View viewSound;

    private View view24HourFormat;

    private View viewModifier;

    private View viewForgotPasscode;

    private View viewChangeKeypad;

    private View viewPreview;

    private View viewWallpaperCamera;

    private View viewChangeSlideText;

    private View viewNotification;

    private View viewEnableLock;

    private View viewChangePasscode;

    private View viewFeedback;

    private View viewChangeWallpaper;

    private View viewDisableSystemLock;

    private View viewMoreApp;

    private View viewShareWithFriends;

    private View viewWallpaperGallery;

    private View viewRateUs;

    private View viewOwnerInfo;

    private View viewColors;

    private View viewHideIcon;

    private View viewAppLock;

    private View viewInstallNow;

    private View viewAppLockKnock;

    private View viewInstallNowKnock;

    private View viewSkinDiseases;

    private View viewInstallNowSkin;

    private View viewStyle;

    /**
     * Lookups run in order and any of them can throw, which leaves the earlier fields assigned.
     * findRequiredView fails with an exception quoting its description string when the id is
     * absent from source. castView fails when the view is not of the requested class.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // Each of the five switches is looked up, cast to SwitchCompat for the activity field,
        // remembered for unbind and given a checked-change listener. All five share one handler,
        // which receives the toggled button and its new state.
        view = Utils.findRequiredView(source, R.id.sc_enable_lock, "field 'scEnableLock' and method 'onCheckedChange'");
        target.scEnableLock = Utils.castView(view, R.id.sc_enable_lock, "field 'scEnableLock'", SwitchCompat.class);
        viewEnableLockSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The anonymous class captures the constructor's target parameter, not the field,
                // so nulling the field in unbind does not stop this call; only removing the
                // listener does.
                target.onCheckedChange(button, checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_enable_lock_during_call, "field 'scEnableLockDuringCall' and method 'onCheckedChange'");
        target.scEnableLockDuringCall = Utils.castView(view, R.id.sc_enable_lock_during_call, "field 'scEnableLockDuringCall'", SwitchCompat.class);
        viewEnableLockDuringCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChange(button, checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_vibration, "field 'scVibration' and method 'onCheckedChange'");
        target.scVibration = Utils.castView(view, R.id.sc_vibration, "field 'scVibration'", SwitchCompat.class);
        viewVibration = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChange(button, checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_sound, "field 'scSound' and method 'onCheckedChange'");
        target.scSound = Utils.castView(view, R.id.sc_sound, "field 'scSound'", SwitchCompat.class);
        viewSound = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChange(button, checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_24_hour_format, "field 'sc24HourFormat' and method 'onCheckedChange'");
        target.sc24HourFormat = Utils.castView(view, R.id.sc_24_hour_format, "field 'sc24HourFormat'", SwitchCompat.class);
        view24HourFormat = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChange(button, checked);
            }
        });
        // No listener is attached to these three views, so toggling scNotification or
        // scEnableReverseModifier does not reach the activity through this binder.
        target.tvPassCodeType = Utils.findRequiredViewAsType(source, R.id.tv_lock_type, "field 'tvPassCodeType'", TextView.class);
        target.scNotification = Utils.findRequiredViewAsType(source, R.id.sc_notification, "field 'scNotification'", SwitchCompat.class);
        target.scEnableReverseModifier = Utils.findRequiredViewAsType(source, R.id.sc_enable_reverse_modifier, "field 'scEnableReverseModifier'", SwitchCompat.class);
        // Click handlers use DebouncingOnClickListener. It drops further clicks on any view bound
        // this way until the main thread has re-enabled it, so a quick double tap runs onClick
        // only once.
        view = Utils.findRequiredView(source, R.id.ll_modifier, "field 'llModifier' and method 'onClick'");
        target.llModifier = Utils.castView(view, R.id.ll_modifier, "field 'llModifier'", LinearLayout.class);
        viewModifier = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgot_passcode, "field 'tvForgotPasscode' and method 'onClick'");
        target.tvForgotPasscode = Utils.castView(view, R.id.tv_forgot_passcode, "field 'tvForgotPasscode'", TextView.class);
        viewForgotPasscode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // scHideIcon and cvAdContent are plain typed lookups with no listener; cvAdContent is cast
        // to FrameLayout.
        target.scHideIcon = Utils.findRequiredViewAsType(source, R.id.sc_hide_icon, "field 'scHideIcon'", SwitchCompat.class);
        target.cvAdContent = Utils.findRequiredViewAsType(source, R.id.cv_ad_content, "field 'cvAdContent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_change_keypad, "field 'tvChangeKeyPad' and method 'onClick'");
        target.tvChangeKeyPad = Utils.castView(view, R.id.tv_change_keypad, "field 'tvChangeKeyPad'", TextView.class);
        viewChangeKeypad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onClick'");
        target.tvPreview = Utils.castView(view, R.id.tv_preview, "field 'tvPreview'", TextView.class);
        viewPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // divider is stored as a plain View, so it gets no cast and no type check.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        // From here on, views are bound only for their click, as the description "method
        // 'onClick'" shows. The activity gets no field for them, and the binder's private field is
        // the only reference kept.
        view = Utils.findRequiredView(source, R.id.tv_wallpaper_camera, "method 'onClick'");
        viewWallpaperCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_slide_text, "method 'onClick'");
        viewChangeSlideText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_notification, "method 'onClick'");
        viewNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_enable_lock, "method 'onClick'");
        viewEnableLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_passcode, "method 'onClick'");
        viewChangePasscode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_wallpaper, "method 'onClick'");
        viewChangeWallpaper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_disable_system_lock, "method 'onClick'");
        viewDisableSystemLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_app, "method 'onClick'");
        viewMoreApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_with_friends, "method 'onClick'");
        viewShareWithFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wallpaper_gallery, "method 'onClick'");
        viewWallpaperGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rate_us, "method 'onClick'");
        viewRateUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_owner_info, "method 'onClick'");
        viewOwnerInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_colors, "method 'onClick'");
        viewColors = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_hide_icon, "method 'onClick'");
        viewHideIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Each card and the install button after it are separate click targets that each pass
        // their own view, so onClick receives two different ids for them.
        view = Utils.findRequiredView(source, R.id.cv_app_lock, "method 'onClick'");
        viewAppLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_install_now, "method 'onClick'");
        viewInstallNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_app_lock_knock, "method 'onClick'");
        viewAppLockKnock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_install_now_knock, "method 'onClick'");
        viewInstallNowKnock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_skin_diseases, "method 'onClick'");
        viewSkinDiseases = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_install_now_skin, "method 'onClick'");
        viewInstallNowSkin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the last listener. Once the constructor returns, every view in the list above
        // forwards its events to the same target.
        view = Utils.findRequiredView(source, R.id.tv_style, "method 'onClick'");
        viewStyle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * unbind copies the target into a local and nulls the field before doing anything else. A
     * repeated call therefore fails at once with IllegalStateException instead of clearing the
     * activity twice.
     */
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each activity field that the constructor assigned, dropping the activity's
        // references into the view hierarchy. Click-only views never had activity fields, so they
        // do not appear in this list.
        target.toolbar = null;
        target.scEnableLock = null;
        target.scEnableLockDuringCall = null;
        target.scVibration = null;
        target.scSound = null;
        target.sc24HourFormat = null;
        target.tvPassCodeType = null;
        target.scNotification = null;
        target.scEnableReverseModifier = null;
        target.llModifier = null;
        target.tvForgotPasscode = null;
        target.scHideIcon = null;
        target.cvAdContent = null;
        target.tvChangeKeyPad = null;
        target.tvPreview = null;
        target.divider = null;

        ((CompoundButton) viewEnableLockSwitch).setOnCheckedChangeListener(null);
        // The CompoundButton casts in this block hold because the constructor already verified
        // these views as SwitchCompat. Each listener is removed before its field is cleared,
        // because the listener still captures the activity.
        viewEnableLockSwitch = null;
        ((CompoundButton) viewEnableLockDuringCall).setOnCheckedChangeListener(null);
        viewEnableLockDuringCall = null;
        ((CompoundButton) viewVibration).setOnCheckedChangeListener(null);
        viewVibration = null;
        ((CompoundButton) viewSound).setOnCheckedChangeListener(null);
        viewSound = null;
        ((CompoundButton) view24HourFormat).setOnCheckedChangeListener(null);
        view24HourFormat = null;
        // Click listeners are cleared in the order they were set, and each view field is nulled
        // right after, so this binder holds no view once unbind returns.
        viewModifier.setOnClickListener(null);
        viewModifier = null;
        viewForgotPasscode.setOnClickListener(null);
        viewForgotPasscode = null;
        viewChangeKeypad.setOnClickListener(null);
        viewChangeKeypad = null;
        viewPreview.setOnClickListener(null);
        viewPreview = null;
        viewWallpaperCamera.setOnClickListener(null);
        viewWallpaperCamera = null;
        viewChangeSlideText.setOnClickListener(null);
        viewChangeSlideText = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;
        viewEnableLock.setOnClickListener(null);
        viewEnableLock = null;
        viewChangePasscode.setOnClickListener(null);
        viewChangePasscode = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewChangeWallpaper.setOnClickListener(null);
        viewChangeWallpaper = null;
        viewDisableSystemLock.setOnClickListener(null);
        viewDisableSystemLock = null;
        viewMoreApp.setOnClickListener(null);
        viewMoreApp = null;
        viewShareWithFriends.setOnClickListener(null);
        viewShareWithFriends = null;
        viewWallpaperGallery.setOnClickListener(null);
        viewWallpaperGallery = null;
        viewRateUs.setOnClickListener(null);
        viewRateUs = null;
        viewOwnerInfo.setOnClickListener(null);
        viewOwnerInfo = null;
        viewColors.setOnClickListener(null);
        viewColors = null;
        viewHideIcon.setOnClickListener(null);
        viewHideIcon = null;
        viewAppLock.setOnClickListener(null);
        viewAppLock = null;
        viewInstallNow.setOnClickListener(null);
        viewInstallNow = null;
        viewAppLockKnock.setOnClickListener(null);
        viewAppLockKnock = null;
        viewInstallNowKnock.setOnClickListener(null);
        viewInstallNowKnock = null;
        viewSkinDiseases.setOnClickListener(null);
        viewSkinDiseases = null;
        viewInstallNowSkin.setOnClickListener(null);
        viewInstallNowSkin = null;
        viewStyle.setOnClickListener(null);
        // After this line target and every private view field are null, so the binder no longer
        // links the activity to any view.
        viewStyle = null;
    }
}
