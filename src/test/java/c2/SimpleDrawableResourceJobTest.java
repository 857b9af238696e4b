/*
 * Robolectric tests of SimpleDrawableResource.create and the Resource it returns. A
 * BitmapDrawable, which has a constant state, covers the path where get() builds a new drawable
 * each time. An anonymous Drawable without one covers the path where the same instance is handed
 * out and the size is floored. create(null) must return null.
 */
package c2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleDrawableResourceJobTest {

    // Job: with a constant state get() gives a new drawable sharing it; size is w x h x 4.
    @Test
    public void getGivesNewDrawableFromConstantState() {
        Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        BitmapDrawable wrapped =
                new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        Resource<Drawable> resource = SimpleDrawableResource.create(wrapped);

        Drawable first = resource.get();
        // The first copy's bounds are changed, and the wrapped drawable's width must stay 0, so
        // copies do not share bounds with the original.
        first.setBounds(0, 0, 5, 5);
        Drawable second = resource.get();
        assertNotSame(wrapped, first);
        assertNotSame(first, second);
        assertSame(bitmap, ((BitmapDrawable) second).getBitmap());
        assertEquals(0, wrapped.getBounds().width());
        // For the 10 x 20 bitmap the size is intrinsic width x height x 4 bytes per ARGB_8888
        // pixel. It is read from the drawable rather than hard-coded because intrinsic size
        // follows the resources' density.
        assertEquals(wrapped.getIntrinsicWidth() * wrapped.getIntrinsicHeight() * 4,
                resource.getSize());
        assertEquals(BitmapDrawable.class, resource.getResourceClass());
    }

    // Job: without a constant state get() gives the wrapped drawable; size never below 1.
    @Test
    public void getGivesSameDrawableWithoutConstantStateAndSizeIsAtLeastOne() {
        Drawable stateless = new Drawable() {
            @Override public void draw(android.graphics.Canvas canvas) { }
            @Override public void setAlpha(int alpha) { }
            @Override public void setColorFilter(ColorFilter colorFilter) { }
            @Override public int getOpacity() { return PixelFormat.OPAQUE; }
            @Override public int getIntrinsicHeight() { return 10; } // width stays -1
        };
        Resource<Drawable> resource = SimpleDrawableResource.create(stateless);
        assertSame(stateless, resource.get());
        assertSame(stateless, resource.get());
        // Width -1 x height 10 x 4 would be -40, so the expected 1 shows getSize() clamps the
        // estimate to at least 1.
        assertEquals(1, resource.getSize());
        assertNull(SimpleDrawableResource.create(null));
    }
}
