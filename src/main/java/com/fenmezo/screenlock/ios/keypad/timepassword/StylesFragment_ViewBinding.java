/*
 * Fills StylesFragment's rvStyles and cvAdContent from the inflated layout when the fragment calls
 * ButterKnife.bind. Both views are required, so a layout missing either id fails at bind time.
 * unbind clears both fields and may run only once.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StylesFragment_ViewBinding implements Unbinder {
  private StylesFragment target;

  public StylesFragment_ViewBinding(StylesFragment target, View source) {
    this.target = target;

    target.rvStyles = Utils.findRequiredViewAsType(source, R.id.rv_styles, "field 'rvStyles'", RecyclerView.class);
    target.cvAdContent = Utils.findRequiredViewAsType(source, R.id.cv_ad_content, "field 'cvAdContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StylesFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStyles = null;
    target.cvAdContent = null;
  }
}
