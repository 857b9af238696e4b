package c2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * A helper class for applying resources that may otherwise only be obtainable using support library
 * only resource APIs.
 */
public final class DrawableDecoderCompat {
    // Cleared once the appcompat drawable loader turns out to be unavailable.
    private static volatile boolean IS_COMPAT_ENABLED = true;

    public static Drawable getDrawable(
            Context context,
            int resourceId,
            Resources.Theme theme) {
        // Both contexts are the same object here, so an IllegalStateException from appcompat is
        // always rethrown.
        return getDrawableInternal(context, context, resourceId, theme);
    }

    public static Drawable getDrawable(
            Context context,
            Context themeContext,
            int resourceId) {
        // With no theme, appcompat gets themeContext unwrapped and the resource path uses
        // themeContext's own theme.
        return getDrawableInternal(context, themeContext, resourceId, null /*theme*/);
    }

    private static Drawable getDrawableInternal(
            Context context,
            Context themeContext,
            int resourceId,
            Resources.Theme theme) {
        try {
            // Nothing here sets the flag back, so after one NoClassDefFoundError every later call
            // skips appcompat.
            if (IS_COMPAT_ENABLED) {
                return getAppCompatDrawable(themeContext, resourceId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // The appcompat library isn't available.
            IS_COMPAT_ENABLED = false;
        } catch (IllegalStateException e) {
            // Within the same package the failure is passed on; for another package the
            // drawable is loaded through ContextCompat instead.
            if (context.getPackageName().equals(themeContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(themeContext, resourceId);
        } catch (Resources.NotFoundException e) {
            // Fall through and load the drawable from the resources.
        }
        // Reached when the flag is off or after a caught NoClassDefFoundError or
        // NotFoundException; a null theme falls back to themeContext's theme.
        return getDrawableFromResources(themeContext, resourceId, theme != null ? theme : themeContext.getTheme());
    }

    private static Drawable getDrawableFromResources(Context context, int resourceId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resourceId, theme);
    }

    private static Drawable getAppCompatDrawable(Context context, int resourceId, Resources.Theme theme) {
        // A theme is applied only through a wrapper; without one the context is used as given.
        Context wrappedContext = theme == null
                ? context
                : new ContextThemeWrapper(context, theme);

        return AppCompatResources.getDrawable(wrappedContext, resourceId);
    }
}
