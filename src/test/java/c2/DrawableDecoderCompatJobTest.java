/*
 * Robolectric test that DrawableDecoderCompat.getDrawable resolves app drawables by id through
 * both overloads, checking what was inflated rather than just that something came back.
 */
package c2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fenmezo.screenlock.ios.keypad.timepassword.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableDecoderCompatJobTest {

    // Job: an id gives that drawable, through both overloads.
    @Test
    public void idGivesThatDrawable() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme overload is checked through ic_wifi's oval shape and white colour, so a wrong
        // resource would not pass as a mere non-null drawable.
        GradientDrawable oval =
                (GradientDrawable) DrawableDecoderCompat.getDrawable(app, R.drawable.ic_wifi, app.getTheme());
        assertEquals(GradientDrawable.OVAL, oval.getShape());
        assertEquals(Color.WHITE, oval.getColor().getDefaultColor());
        // Here the two-context overload gets the application for both contexts.
        assertTrue(DrawableDecoderCompat.getDrawable(app, app, R.drawable.bg_ios_theme)
                instanceof StateListDrawable);
    }
}
