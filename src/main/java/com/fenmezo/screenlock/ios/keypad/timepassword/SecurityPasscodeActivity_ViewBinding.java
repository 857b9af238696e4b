/*
 * Binds the activity's toolbar, spinner and answer field to views under the given root, and sends
 * clicks on ll_save to the activity's onClick; unbind undoes all of this. A required view that is
 * missing makes the find calls throw.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecurityPasscodeActivity_ViewBinding implements Unbinder {
    private SecurityPasscodeActivity activity;
    private View saveButton;

    public SecurityPasscodeActivity_ViewBinding(final SecurityPasscodeActivity activity, View view) {
        this.activity = activity;
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.spinner = Utils.findRequiredViewAsType(view, R.id.sp_security_question, "field 'spinner'", AppCompatSpinner.class);
        activity.etSecurityAnswer = Utils.findRequiredViewAsType(view, R.id.et_security_answer, "field 'etSecurityAnswer'", AppCompatEditText.class);
        this.saveButton = Utils.findRequiredView(view, R.id.ll_save, "method 'onClick'");
        // The debouncing listener drops taps that arrive too quickly after the previous one, so a
        // fast double tap calls onClick only once.
        this.saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SecurityPasscodeActivity activity = this.activity;
        // unbind can run only once, and a second call throws.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.toolbar = null;
        activity.spinner = null;
        activity.etSecurityAnswer = null;
        // Clearing the listener releases the anonymous listener's reference to the activity.
        this.saveButton.setOnClickListener(null);
        this.saveButton = null;
    }
}
