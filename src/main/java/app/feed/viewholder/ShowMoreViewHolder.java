/*
 * Holder for a show-more row that looks up its button once in the constructor. bind and recycle do
 * nothing, so no item data reaches this view.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import extras.ArticleExtraListener;
import app.feed.model.Article;
import preview.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import app.reading.listeners.ReadingSource;

public final class ShowMoreViewHolder extends BaseArticleHolder {
    public static final int viewType = 0;
    /**
     * Public so code outside the holder can reach the button; this class sets no text or listener
     * on it.
     */
    public final TextView showMoreButton;
    public ShowMoreViewHolder(View itemView) {
        super(itemView);
        showMoreButton = itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public final void recycle() {

    }

    @Override
    public final void bind(Service service, Article item, ArticleListener listener, ArticleExtraListener extraListener, ArticlePreviewLayoutManager layoutManager, ReadingSource source) {

    }
}
