/*
 * Wraps any Drawable as a Glide resource. The create method returns null for a null drawable
 * instead of a wrapper.
 */
package c2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class SimpleDrawableResource extends DrawableResource<Drawable> {
    static Resource<Drawable> create(Drawable drawable) {
        return drawable != null ? new SimpleDrawableResource(drawable) : null;
    }

    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Intrinsic sizes of -1 can make the product negative, and max clamps the result to at
        // least 1. For example, 10 × -1 × 4 = -40 becomes 1, while 48 × 48 gives 9,216.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
