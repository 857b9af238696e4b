/*
 * Binds HideAppIcon's switch and ad container fields. It also attaches debounced click listeners
 * that forward the try button, the hide-icon row and the manage-space button to the activity's
 * onClick. The three clickable views have no fields on the activity; they are kept here only so
 * unbind can remove their listeners. Unbind clears everything once and throws on a second call.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HideAppIcon_ViewBinding implements Unbinder {
    private HideAppIcon target;
    private View tryButtonView;
    private View hideIconView;
    private View manageSpaceView;

    public HideAppIcon_ViewBinding(final HideAppIcon target2, View source) {
        this.target = target2;
        // Both views must exist in the layout with exactly these types, or binding fails at
        // construction.
        target2.scHideIcon = Utils.findRequiredViewAsType(source, R.id.sc_hide_icon, "field 'scHideIcon'", SwitchCompat.class);
        target2.cvAdContent = Utils.findRequiredViewAsType(source, R.id.cv_ad_content, "field 'cvAdContent'", FrameLayout.class);
        // The error message names only the method, because this view is not copied to a field.
        View view = Utils.findRequiredView(source, R.id.btn_try, "method 'onClick'");
        this.tryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ll_hide_icon, "method 'onClick'");
        this.hideIconView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_try_manage_space, "method 'onClick'");
        this.manageSpaceView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HideAppIcon target2 = this.target;
        // target is cleared first, so a second unbind reaches the exception.
        if (target2 != null) {
            this.target = null;
            target2.scHideIcon = null;
            target2.cvAdContent = null;
            this.tryButtonView.setOnClickListener(null);
            this.tryButtonView = null;
            this.hideIconView.setOnClickListener(null);
            this.hideIconView = null;
            this.manageSpaceView.setOnClickListener(null);
            this.manageSpaceView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
