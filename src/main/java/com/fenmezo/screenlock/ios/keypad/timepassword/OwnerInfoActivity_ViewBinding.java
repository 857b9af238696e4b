/*
 * Binds OwnerInfoActivity's annotated fields to views in its layout and forwards clicks on the
 * image and name rows to its onClick. The ButterKnife helpers used throw if an id is absent or a
 * view has the wrong type. The two row views are kept so that unbind can remove their listeners;
 * unbind also nulls the activity's fields and may run only once.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

public class OwnerInfoActivity_ViewBinding implements Unbinder {
    private OwnerInfoActivity target;

    private View viewMyImage;

    private View viewMyName;

    /**
     * Typed fields are assigned before any listener is attached, so the switches, group and image
     * view the handler uses are already set when a row can first be clicked.
     */
    public OwnerInfoActivity_ViewBinding(OwnerInfoActivity target, View source) {
        this.target = target;

        target.etOwnerName = Utils.findRequiredViewAsType(source, R.id.et_ownerName, "field 'etOwnerName'", TextInputEditText.class);
        target.scMyName = Utils.findRequiredViewAsType(source, R.id.sc_show_my_name, "field 'scMyName'", SwitchCompat.class);
        target.scShowImage = Utils.findRequiredViewAsType(source, R.id.sc_show_image, "field 'scShowImage'", SwitchCompat.class);
        target.rgImageShape = Utils.findRequiredViewAsType(source, R.id.rg_image_shape, "field 'rgImageShape'", RadioGroup.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'llContent'", LinearLayout.class);
        target.ownerImage = Utils.findRequiredViewAsType(source, R.id.ivOwnerImage, "field 'ownerImage'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ll_my_image, "method 'onClick'");
        viewMyImage = view;
        // The anonymous listener captures the constructor's target parameter, so it keeps calling
        // the activity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_name, "method 'onClick'");
        viewMyName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        OwnerInfoActivity target = this.target;
        // A second unbind finds the field already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOwnerName = null;
        target.scMyName = null;
        target.scShowImage = null;
        target.rgImageShape = null;
        target.llContent = null;
        target.ownerImage = null;

        viewMyImage.setOnClickListener(null);
        viewMyImage = null;
        viewMyName.setOnClickListener(null);
        viewMyName = null;
    }
}
