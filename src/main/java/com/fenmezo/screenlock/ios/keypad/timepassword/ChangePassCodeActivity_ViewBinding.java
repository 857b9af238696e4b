/*
 * Binds ChangePassCodeActivity's wallpaper image and lock view fields from the inflated layout,
 * and clears them again on unbind.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ChangePassCodeActivity_ViewBinding implements Unbinder {
    private ChangePassCodeActivity target;

    public ChangePassCodeActivity_ViewBinding(ChangePassCodeActivity target2, View source) {
        this.target = target2;
        // Binding fails at construction if either id is missing from the layout or the view has a
        // different type.
        target2.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper, "field 'ivWallpaper'", ImageView.class);
        target2.blurLockView = Utils.findRequiredViewAsType(source, R.id.blurlockview, "field 'blurLockView'", BlurLockView.class);
    }

    @Override
    public void unbind() {
        ChangePassCodeActivity target2 = this.target;
        // target is cleared first, so a second unbind reaches the exception instead of repeating
        // the work.
        if (target2 != null) {
            this.target = null;
            target2.ivWallpaper = null;
            target2.blurLockView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
