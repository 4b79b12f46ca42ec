/*
 * Adapts the image strip's click callback to the details view, passing each clicked image straight
 * to openImage.
 */
package app.reading.listeners;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.reading.simple.ArticleImages;

import model.ArticleImage;

public final class ArticleImageListener implements ArticleImages.OnImageClickListener {
    public final ArticleDetailsView view;

    public ArticleImageListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onImageClick(ArticleImage image) {
        view.openImage(image);
    }
}
