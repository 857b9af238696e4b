/*
 * Fills the four ButterKnife-bound fields of the lock screen activity by looking each one up by id
 * inside the given view, and nulls them again on unbind.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShutterPassChangeActivity_ViewBinding implements Unbinder {
    private ShutterPassChangeActivity target;

    /**
     * Every lookup is a required one and names its field in the error raised when the view is
     * missing or of the wrong type.
     */
    public ShutterPassChangeActivity_ViewBinding(ShutterPassChangeActivity shutterPassChangeActivity, View view) {
        this.target = shutterPassChangeActivity;
        shutterPassChangeActivity.bg = Utils.findRequiredViewAsType(view, R.id.picture, "field 'bg'", ImageView.class);
        shutterPassChangeActivity.tvOperatorName = Utils.findRequiredViewAsType(view, R.id.tv_operator_name, "field 'tvOperatorName'", TextView.class);
        shutterPassChangeActivity.statusBar = Utils.findRequiredView(view, R.id.status_bar, "field 'statusBar'");
        shutterPassChangeActivity.ivWifi = Utils.findRequiredViewAsType(view, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    }

    /**
     * Works once: the first call nulls the target and the fields, and a later call finds the
     * target null and throws IllegalStateException.
     */
    public void unbind() {
        ShutterPassChangeActivity shutterPassChangeActivity = this.target;
        if (shutterPassChangeActivity != null) {
            this.target = null;
            shutterPassChangeActivity.bg = null;
            shutterPassChangeActivity.tvOperatorName = null;
            shutterPassChangeActivity.statusBar = null;
            shutterPassChangeActivity.ivWifi = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
