/*
 * Turns every ButtonTTF, whichever constructor builds it, into a button drawn with a thin typeface
 * loaded from the app's assets; the face is set after the superclass constructor, so it replaces
 * any typeface applied by XML style attributes.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonTTF extends Button {
    public ButtonTTF(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ButtonTTF(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "san_francisco_thin.ttf"));
    }
}
