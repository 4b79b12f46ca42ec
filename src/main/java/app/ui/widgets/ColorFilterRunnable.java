/*
 * Runnable that applies a color filter to one compound drawable of a view; the view must be an
 * ActionMenuItemView or the cast fails. drawableIndex selects left, top, right or bottom (0 to 3),
 * and the drawable is mutated first so the filter stays off other drawables sharing its state.
 */
package app.ui.widgets;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterRunnable implements Runnable {
    public final int drawableIndex;
    public final PorterDuffColorFilter filter;
    public final View view;
    public ColorFilterRunnable(View view, int drawableIndex, PorterDuffColorFilter porterDuffColorFilter) {
        this.view = view;
        this.drawableIndex = drawableIndex;
        this.filter = porterDuffColorFilter;
    }
    @Override
    public void run() {
        ((ActionMenuItemView) this.view).getCompoundDrawables()[this.drawableIndex].mutate().setColorFilter(this.filter);
    }
}
