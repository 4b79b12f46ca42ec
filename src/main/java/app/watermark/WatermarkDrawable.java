/*
 * Draws a faint logo centred on the canvas, scaled to a set width or to half the canvas width.
 * Every instance draws the shared static logo until setAlpha is first called, which gives that
 * instance its own copy so the alpha change stays local.
 */
package app.watermark;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.di.ServiceLocator;

import com.nacion2.xalokpaper2.R;

public final class WatermarkDrawable extends Drawable {
    public static final Drawable logo;
    public Drawable overlay;
    public int width = 0;

    static {
        // Loaded once, when the class initialises; mutate keeps the alpha of 25 out of 255 from
        // changing other drawables built from the same resource.
        Drawable drawable = ServiceLocator.getInstance().appContext.getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();
        logo = drawable;
        drawable.setAlpha(25);
    }

    @Override
    public final void draw(Canvas canvas) {
        Drawable drawable = this.overlay;
        if (drawable == null) {
            drawable = logo;
        }
        // Without an explicit width the logo takes half the canvas width, centred and keeping its aspect ratio
        int size = this.width;
        if (size == 0.0F) {
            size = (int) (((float) canvas.getWidth()) / 2.0F);
        }
        // Keeps the aspect ratio: a 100 by 50 logo on an 800 pixel wide canvas gets size 400 and
        // height 50 × 400 / 100 = 200.
        int height = (int) (drawable.getIntrinsicHeight() * size * 1.0F / drawable.getIntrinsicWidth());
        Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        int left = (canvas.getWidth() - size) / 2;
        rect.left = left;
        rect.right = size + left;
        int top = (canvas.getHeight() - height) / 2;
        rect.top = top;
        rect.bottom = height + top;
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    @Override
    public final void setAlpha(int alpha) {
        if (this.overlay == null) {
            // Copies the logo through its constant state and mutates the copy, so the static logo
            // keeps alpha 25 for other instances.
            this.overlay = logo.getConstantState().newDrawable().mutate();
        }
        this.overlay.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
