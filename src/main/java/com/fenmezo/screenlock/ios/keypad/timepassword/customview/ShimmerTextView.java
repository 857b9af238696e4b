/*
 * onDraw rebuilds the gradient only when the text color or the view width changes, then slides it
 * by bandPosition and sets it as the paint's shader before the text is drawn.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text a light band sweeps across; TextAnimator moves the band.
 */
public class ShimmerTextView extends AppCompatTextView {
    private final Matrix bandMatrix = new Matrix();
    private LinearGradient band;
    private int bandColor;
    private int bandWidth;
    private float bandPosition;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 puts the band just before the text, 1 just past it.
     */
    public void setBandPosition(float position) {
        bandPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = getCurrentTextColor();
        // The band is a third of the view wide, and at least 1 px so the gradient never has zero
        // length.
        int width = Math.max(1, getWidth() / 3);
        if (band == null || color != bandColor || width != bandWidth) {
            // The text stays at half its alpha outside the band and shows in full inside it.
            int dim = (color & 0x00ffffff) | ((Math.max(1, (color >>> 24) / 2)) << 24);
            band = new LinearGradient(0, 0, width, 0, new int[]{dim, color, dim}, null,
                    Shader.TileMode.CLAMP);
            bandColor = color;
            bandWidth = width;
        }
        // Position 0 puts the band's right end at x = 0 and position 1 puts its left end at the
        // right edge; for example, a 300 px view with a 100 px band at 0.5 starts the band at -100
        // + 400 * 0.5 = 100.
        bandMatrix.setTranslate(-width + (getWidth() + width) * bandPosition, 0);
        band.setLocalMatrix(bandMatrix);
        // The shader goes on the view's own paint, so every text draw uses it, and CLAMP keeps the
        // dim color beyond both ends of the band.
        getPaint().setShader(band);
        super.onDraw(canvas);
    }
}
