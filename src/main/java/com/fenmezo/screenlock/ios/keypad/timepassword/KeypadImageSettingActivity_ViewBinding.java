/*
 * Connects the activity's views to its fields and click handler. The constructor looks up each
 * required view in source by id and casts the ten digit buttons to ImageView into btn0 to btn9. It
 * gives all eleven views, the left button included, a DebouncingOnClickListener that forwards to
 * target.onClick. The views are kept in private fields so unbind can detach their listeners.
 * unbind clears target first and throws IllegalStateException if called a second time.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class KeypadImageSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private KeypadImageSettingActivity target;

  /**
   * Each of these view fields holds a view whose listener unbind must later remove. The btn fields
   * on the target are nulled there too, so they cannot serve for that.
   */
  private View viewButton0;

  private View viewButton1;

  private View viewButton2;

  private View viewButton3;

  private View viewButton4;

  private View viewButton5;

  private View viewButton6;

  private View viewButton7;

  private View viewButton8;

  private View viewButton9;

  private View viewLeftButton;

  public KeypadImageSettingActivity_ViewBinding(final KeypadImageSettingActivity target,
      View source) {
    this.target = target;

    // findRequiredView throws when an id is absent from source, and the description string names
    // the field and method in that error. castView checks that the view is an ImageView before it
    // is stored.
    View view;
    view = Utils.findRequiredView(source, R.id.button_0, "field 'btn0' and method 'onClick'");
    target.btn0 = Utils.castView(view, R.id.button_0, "field 'btn0'", ImageView.class);
    viewButton0 = view;
    // The debouncing listener ignores further clicks posted before the first one is handled, so a
    // fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_1, "field 'btn1' and method 'onClick'");
    target.btn1 = Utils.castView(view, R.id.button_1, "field 'btn1'", ImageView.class);
    viewButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_2, "field 'btn2' and method 'onClick'");
    target.btn2 = Utils.castView(view, R.id.button_2, "field 'btn2'", ImageView.class);
    viewButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_3, "field 'btn3' and method 'onClick'");
    target.btn3 = Utils.castView(view, R.id.button_3, "field 'btn3'", ImageView.class);
    viewButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_4, "field 'btn4' and method 'onClick'");
    target.btn4 = Utils.castView(view, R.id.button_4, "field 'btn4'", ImageView.class);
    viewButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_5, "field 'btn5' and method 'onClick'");
    target.btn5 = Utils.castView(view, R.id.button_5, "field 'btn5'", ImageView.class);
    viewButton5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_6, "field 'btn6' and method 'onClick'");
    target.btn6 = Utils.castView(view, R.id.button_6, "field 'btn6'", ImageView.class);
    viewButton6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_7, "field 'btn7' and method 'onClick'");
    target.btn7 = Utils.castView(view, R.id.button_7, "field 'btn7'", ImageView.class);
    viewButton7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_8, "field 'btn8' and method 'onClick'");
    target.btn8 = Utils.castView(view, R.id.button_8, "field 'btn8'", ImageView.class);
    viewButton8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_9, "field 'btn9' and method 'onClick'");
    target.btn9 = Utils.castView(view, R.id.button_9, "field 'btn9'", ImageView.class);
    viewButton9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // left_button has no field on the activity, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    viewLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes any later call throw.
    KeypadImageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, code that draws into the buttons, such as loadButtonImage,
    // must not run on the target.
    target.btn0 = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btn9 = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewButton0.setOnClickListener(null);
    viewButton0 = null;
    viewButton1.setOnClickListener(null);
    viewButton1 = null;
    viewButton2.setOnClickListener(null);
    viewButton2 = null;
    viewButton3.setOnClickListener(null);
    viewButton3 = null;
    viewButton4.setOnClickListener(null);
    viewButton4 = null;
    viewButton5.setOnClickListener(null);
    viewButton5 = null;
    viewButton6.setOnClickListener(null);
    viewButton6 = null;
    viewButton7.setOnClickListener(null);
    viewButton7 = null;
    viewButton8.setOnClickListener(null);
    viewButton8 = null;
    viewButton9.setOnClickListener(null);
    viewButton9 = null;
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
  }
}
