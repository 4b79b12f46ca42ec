/*
 * Sets a loaded bitmap on its view once it is posted to the view's thread by
 * ImageTask.ViewTarget.postBitmap. It checks the target's tag and cancel state again first, since
 * the view may have been rebound to another image while this runnable waited. On success the view
 * is made visible and any live placeholder is hidden.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.ui.widgets.BitmapAwareView;

public final class BitmapApplyRunnable implements Runnable {

    public final ImageTask.ViewTarget holder;
    public final View view;
    public final Bitmap bitmap;

    public BitmapApplyRunnable(ImageTask.ViewTarget holder, View view, Bitmap bitmap) {
        this.holder = holder;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        final ImageTask.ViewTarget holder = this.holder;
        if (!holder.isTagMatching() || holder.isCancelled()) {
            return;
        }

        final View view = this.view;
        final Bitmap bitmap = this.bitmap;

        // Views that are neither kind get no bitmap but are still made visible.
        if (view instanceof BitmapAwareView) {
            ((BitmapAwareView) view).setViewImageBitmap(bitmap);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }

        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }

        if (null != holder.placeholderView && holder.placeholderView.get() != null) {
            holder.placeholderView.get().setVisibility(View.INVISIBLE);
        }
    }
}
