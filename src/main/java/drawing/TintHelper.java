package drawing;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable tinting.
 */
public final class TintHelper {
    private TintHelper() {
    }

    /**
     * Tints the drawable itself with one colour; mutate() it first when it must not change other
     * users of the same resource.
     */
    public static void tint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
