package c2;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.io.k_2;

import t1.r_2;
import t1.v_2;

/**
 * A base {@link v_2} for {@link Drawable}s that also implements {@link r_2#a()} to prepare the
 * wrapped bitmap for drawing.
 *
 * <p> The {@link #get()} method returns a new {@link Drawable} from the wrapped drawable's constant
 * state, or the wrapped drawable itself if it has no constant state.
 */
public abstract class DrawableResource<T extends Drawable> implements v_2<T>, r_2 {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = k_2.d(drawable);
    }

    @Override
    public final T get() {
        // With a constant state each call gets a new Drawable sharing that state, so bounds or
        // alpha set by one caller stay off the wrapped one; without it all callers share one
        // instance.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            @SuppressWarnings("unchecked")
            T result = (T) constantState.newDrawable();
            return result;
        }
    }

    @Override
    public void a() {
        Drawable toPrepare = drawable;
        // Only these two types get their bitmap prepared early; any other drawable is left alone.
        if (toPrepare instanceof BitmapDrawable) {
            ((BitmapDrawable) toPrepare).getBitmap().prepareToDraw();
        } else if (toPrepare instanceof e2.c_2) {
            ((e2.c_2) toPrepare).e().prepareToDraw();
        }
    }
}
