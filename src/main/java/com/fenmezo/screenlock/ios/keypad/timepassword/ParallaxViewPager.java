/*
 * onDraw paints the background before the pages and moves it with the pager's own scroll plus a
 * parallax share of the spare width, so the image pans more slowly than the pages. setMaxPages and
 * setBackgroundAsset redraw at once. setPagingEnabled gates both touch paths, so the pager ignores
 * swipes while disabled but can still change pages from code.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that draws an image behind its pages, shifted with the scroll across maxPages
 * pages, and whose swipes can be turned off.
 */
public class ParallaxViewPager extends ViewPager {
    private int maxPages = 1;
    private Bitmap background;
    private boolean pagingEnabled = true;

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the background would never be painted.
        setWillNotDraw(false);
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
        invalidate();
    }

    public void setBackgroundAsset(int drawableId) {
        background = BitmapFactory.decodeResource(getResources(), drawableId);
        invalidate();
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null && getWidth() > 0 && getHeight() > 0) {
            // Scaled to cover the view; the width left over is what the scroll across all pages
            // moves through.
            float scale = Math.max((float) getHeight() / background.getHeight(),
                    (float) getWidth() / background.getWidth());
            float travel = background.getWidth() * scale - getWidth();
            // Example: a 1080 px wide view with 3 pages, scrolled 1080 px to page two, gives
            // progress 1080 / 2160 = 0.5, so half the travel is used; a single page gives 0, and
            // the image stays at its left edge.
            float progress = maxPages > 1
                    ? Math.min(1f, getScrollX() / (float) (getWidth() * (maxPages - 1))) : 0f;
            canvas.save();
            // Adding scrollX cancels the canvas scroll so the image stays with the view, and the
            // travel share then slides it left.
            canvas.translate(getScrollX() - travel * progress, 0);
            canvas.scale(scale, scale);
            canvas.drawBitmap(background, 0, 0, null);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the touches to the children, so their clicks still work
        // while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
