/*
 * Writes a display-cutout mode into window layout params; the mode takes effect once the params
 * are applied to a window.
 */
package app.ui;

import android.view.WindowManager;

public final class CutoutModeHelper {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp,
                                                    int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
