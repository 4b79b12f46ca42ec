package app.ui.widgets;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterRunnable implements Runnable {
    public final int drawableIndex;
    public final PorterDuffColorFilter filter;
    public final View view;
    public ColorFilterRunnable(View view2, int i, PorterDuffColorFilter porterDuffColorFilter) {
        this.view = view2;
        this.drawableIndex = i;
        this.filter = porterDuffColorFilter;
    }
    @Override
    public void run() {
        ((ActionMenuItemView) this.view).getCompoundDrawables()[this.drawableIndex].mutate().setColorFilter(this.filter);
    }
}
