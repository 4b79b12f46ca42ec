/*
 * Glide target that places a loaded bitmap below the bottom label's text, clears that text, and
 * then tells the details view the bottom image has loaded.
 */
package app.reading.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

public final class TitleImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final ArticleDetailsView view;

    public TitleImageTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // The fourth argument is the bottom drawable slot, so the image sits underneath the label.
        view.bottomLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                new BitmapDrawable(view.titleView.getResources(), bitmap));

        view.bottomLabel.setText(null);
        // Called last, once the label already shows the image and has no text.
        ArticleDetailsView.onBottomImageLoaded(view);
    }
}
