/*
 * Glide target for a bitmap title image. It wraps the bitmap in a BitmapDrawable and puts it at
 * the start of the title icon view if present, otherwise the title view, then empties the title
 * text.
 */
package app.reading.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

public final class TitleDrawableTarget extends com.bumptech.glide.request.target.SimpleTarget {

    public final ArticleDetailsView view;

    public TitleDrawableTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        if (view.titleIconView != null) {
            // Both branches use the title view's Resources, so the drawable is given that
            // display's density.
            view.titleIconView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.titleView.getResources(), bitmap), null, null,
                                                                    null);
        } else {
            view.titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.titleView.getResources(), bitmap), null, null,
                                                                    null);
        }
        // Sets an empty string, where the drawable target sets null; a TextView shows no text in
        // either case.
        view.titleView.setText("");
    }
}
