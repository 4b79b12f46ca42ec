/*
 * Holder for spacer rows that binds no data and has nothing to release on recycle, so its size and
 * look come from the inflated layout.
 */
package app.feed.viewholder;

import android.view.View;

import com.evsanor.android.core.Service;
import extras.ArticleExtraListener;
import app.feed.model.Article;
import preview.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import app.reading.listeners.ReadingSource;

public final class SpacerViewHolder extends BaseArticleHolder {
    public static final int viewType = 0;
    public SpacerViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public final void recycle() {

    }

    @Override
    public final void bind(Service service, Article item, ArticleListener listener, ArticleExtraListener extraListener, ArticlePreviewLayoutManager layoutManager, ReadingSource source) {

    }
}
