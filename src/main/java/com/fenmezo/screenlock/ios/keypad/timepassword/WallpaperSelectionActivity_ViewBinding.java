/*
 * Connects a WallpaperSelectionActivity to the views of its inflated layout with Butter Knife's
 * helpers. The constructor looks up four required views and stores them in the activity's fields.
 * It also wires two clickable views to the activity's single onClick. unbind reverses all of this
 * and may run only once per binding, because the cleared target doubles as the "already unbound"
 * marker.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WallpaperSelectionActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a null here means the binding has already been released.
     */
    private WallpaperSelectionActivity target;
    /**
     * Kept only so unbind can remove the listener set on this view.
     */
    private View selectWallpaperView;
    private View cancelView;

    public WallpaperSelectionActivity_ViewBinding(final WallpaperSelectionActivity wallpaperSelectionActivity, View view) {
        this.target = wallpaperSelectionActivity;
        // The quoted description names the field in the error raised when the id is absent from
        // the layout.
        wallpaperSelectionActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        wallpaperSelectionActivity.rvWallpapers = Utils.findRequiredViewAsType(view, R.id.rv_wallpapers, "field 'rvWallpapers'", RecyclerView.class);
        wallpaperSelectionActivity.preview = Utils.findRequiredViewAsType(view, R.id.iv_preview, "field 'preview'", ImageView.class);
        wallpaperSelectionActivity.cvAdContent = Utils.findRequiredViewAsType(view, R.id.cv_ad_content, "field 'cvAdContent'", FrameLayout.class);
        // Both clickable views route to the same activity onClick, so that method has to tell them
        // apart by the clicked view's id.
        View clickTarget = Utils.findRequiredView(view, R.id.ll_select_wallpaper, "method 'onClick'");
        this.selectWallpaperView = clickTarget;
        // The debouncing listener filters rapid repeat taps before doClick forwards the click to
        // the activity.
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                wallpaperSelectionActivity.onClick(view);
            }
        });
        clickTarget = Utils.findRequiredView(view, R.id.ll_cancel, "method 'onClick'");
        this.cancelView = clickTarget;
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                wallpaperSelectionActivity.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        WallpaperSelectionActivity target = this.target;
        // Checked before anything is cleared, so a second unbind fails at once instead of
        // dereferencing views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.rvWallpapers = null;
        target.preview = null;
        target.cvAdContent = null;
        // Removing the listeners drops the anonymous listeners that capture the activity, so the
        // views no longer reach it after unbinding.
        this.selectWallpaperView.setOnClickListener(null);
        this.selectWallpaperView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
