package c2;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/**
 * A base {@link Resource} for {@link Drawable}s that also implements {@link Initializable#initialize()} to prepare the
 * wrapped bitmap for drawing.
 *
 * <p> The {@link #get()} method returns a new {@link Drawable} from the wrapped drawable's constant
 * state, or the wrapped drawable itself if it has no constant state.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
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
    public void initialize() {
        // Only these two types get their bitmap prepared early; any other drawable is left alone.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
