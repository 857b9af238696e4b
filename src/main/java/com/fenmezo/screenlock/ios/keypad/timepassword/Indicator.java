/*
 * A row of password dots that fill from left to right as digits are typed and empty from right to
 * left on delete. setPasswordLength must run first, since selectNext, selectPrevious and reset all
 * read the array it creates.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ads.IndicatorDot;

public class Indicator extends LinearLayout {
    /**
     * The number of selected dots, from 0 to indicators.length, which is also the index of the
     * next dot to select.
     */
    private int currentIndex;
    private IndicatorDot[] indicators;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentIndex = 0;
    }

    public void selectNext() {
        // At full length a further call does nothing; e.g. with 4 dots, a fifth call leaves the
        // index at 4.
        if (this.currentIndex != this.indicators.length) {
            this.indicators[this.currentIndex++].setSelected(true);
        }
    }

    public void reset() {
        this.currentIndex = 0;
        for (IndicatorDot indicator : this.indicators) {
            indicator.setSelected(false);
        }
    }

    public void selectPrevious() {
        // At 0 nothing happens, so extra deletes cannot push the index below zero.
        if (this.currentIndex != 0) {
            this.indicators[--this.currentIndex].setSelected(false);
        }
    }

    public void setPasswordLength(int passwordLength) {
        // Old dots are removed before the new array is built, so the layout holds exactly
        // passwordLength dots.
        removeAllViews();
        this.indicators = new IndicatorDot[passwordLength];
        for (int i = 0; i < passwordLength; i++) {
            IndicatorDot indicator = new IndicatorDot(getContext());
            indicator.setBackgroundResource(R.drawable.indicator_background);
            // Sizes are in pixels: 30x30 dots with 20 px side margins and 10 px above and below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.setMargins(20, 10, 20, 10);
            addView(indicator, layoutParams);
            this.indicators[i] = indicator;
        }
    }
}
