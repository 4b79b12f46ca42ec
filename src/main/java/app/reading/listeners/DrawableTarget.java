/*
 * Glide target that places a loaded drawable at the start of the article title. It uses the
 * separate title icon view when that view exists and the title view otherwise.
 */
package app.reading.listeners;

import android.graphics.drawable.Drawable;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

public final class DrawableTarget extends com.bumptech.glide.request.target.CustomTarget {

    public final ArticleDetailsView view;

    public DrawableTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) resource;
        if (view.titleIconView != null) {
            view.titleIconView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            view.titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The title text is cleared in both branches, so the image stands in place of the text.
        view.titleView.setText(null);
    }

    /**
     * The drawable set earlier stays on the view when Glide clears the request.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
