/*
 * Binds one style grid item to its holder. It looks up the required wallpaper image, stores it in
 * the holder's ivWallpaper field and forwards that view's clicks to the holder's onClick. The
 * holder's ButterKnife.bind call builds this object, and unbind undoes both bindings.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StylesFragment$StylesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StylesFragment.StylesAdapter.ViewHolder target;

  private View ivWallpaperView;

  public StylesFragment$StylesAdapter$ViewHolder_ViewBinding(final StylesFragment.StylesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_wallpaper, "field 'ivWallpaper' and method 'onClick'");
    target.ivWallpaper = Utils.castView(view, R.id.iv_wallpaper, "field 'ivWallpaper'", ImageView.class);
    ivWallpaperView = view;
    // The debouncing listener ignores further clicks until the main thread runs its posted
    // re-enable, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StylesFragment.StylesAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWallpaper = null;

    ivWallpaperView.setOnClickListener(null);
    ivWallpaperView = null;
  }
}
