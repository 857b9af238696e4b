/*
 * Wires ColorSelectionActivity's six colour rows and its ad container from the inflated layout.
 * Each row is stored into the activity's TextView field and given a click listener that forwards
 * to the activity's single onClick, which tells the rows apart by view id. The raw views are also
 * kept here, so unbind can detach the listeners and drop every reference. Unbind may run once; a
 * second call throws.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ColorSelectionActivity_ViewBinding implements Unbinder {
    private ColorSelectionActivity target;
    /**
     * These view fields are held only so unbind can remove the click listener from each row.
     */
    private View batteryView;
    private View keypadView;
    private View myNameView;
    private View clockColorView;
    private View networkView;
    private View slidingTextView;

    public ColorSelectionActivity_ViewBinding(final ColorSelectionActivity target2, View source) {
        this.target = target2;
        // findRequiredView fails when the id is absent, and castView fails if the view is not a
        // TextView. The message string names the field and method in those errors.
        View view = Utils.findRequiredView(source, R.id.tv_clock_color, "field 'tvClockColor' and method 'onClick'");
        target2.tvClockColor = Utils.castView(view, R.id.tv_clock_color, "field 'tvClockColor'", TextView.class);
        this.clockColorView = view;
        // ButterKnife's DebouncingOnClickListener ignores taps that arrive while an earlier one is
        // still pending, so a quick double tap opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
        // The battery, network, name, sliding text and keypad rows repeat the same find, cast,
        // store and listen steps.
        View view2 = Utils.findRequiredView(source, R.id.tv_battery, "field 'tvBatteryColor' and method 'onClick'");
        target2.tvBatteryColor = Utils.castView(view2, R.id.tv_battery, "field 'tvBatteryColor'", TextView.class);
        this.batteryView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_network, "field 'tvNetwork' and method 'onClick'");
        target2.tvNetwork = Utils.castView(view3, R.id.tv_network, "field 'tvNetwork'", TextView.class);
        this.networkView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_my_name, "field 'tvMyName' and method 'onClick'");
        target2.tvMyName = Utils.castView(view4, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
        this.myNameView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tv_sliding_text, "field 'tvSlidingText' and method 'onClick'");
        target2.tvSlidingText = Utils.castView(view5, R.id.tv_sliding_text, "field 'tvSlidingText'", TextView.class);
        this.slidingTextView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.tv_keypad, "field 'tvKeypad' and method 'onClick'");
        target2.tvKeypad = Utils.castView(view6, R.id.tv_keypad, "field 'tvKeypad'", TextView.class);
        this.keypadView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
        // The ad container is bound as a field only; it has no click handler.
        target2.cvAdContent = Utils.findRequiredViewAsType(source, R.id.cv_ad_content, "field 'cvAdContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ColorSelectionActivity target2 = this.target;
        // The activity's fields are nulled and the row listeners removed, so the views no longer
        // point back at the activity. target is cleared first, so a repeated call reaches the
        // exception.
        if (target2 != null) {
            this.target = null;
            target2.tvClockColor = null;
            target2.tvBatteryColor = null;
            target2.tvNetwork = null;
            target2.tvMyName = null;
            target2.tvSlidingText = null;
            target2.tvKeypad = null;
            target2.cvAdContent = null;
            this.clockColorView.setOnClickListener(null);
            this.clockColorView = null;
            this.batteryView.setOnClickListener(null);
            this.batteryView = null;
            this.networkView.setOnClickListener(null);
            this.networkView = null;
            this.myNameView.setOnClickListener(null);
            this.myNameView = null;
            this.slidingTextView.setOnClickListener(null);
            this.slidingTextView = null;
            this.keypadView.setOnClickListener(null);
            this.keypadView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
