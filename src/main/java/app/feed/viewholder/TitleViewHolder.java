/*
 * Shows a title row. bind casts the article to TitleItem and copies its title into the single text
 * view, and recycle has nothing to undo because each bind overwrites the text.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import extras.ArticleExtraListener;
import app.feed.model.Article;
import feeditems.TitleItem;
import preview.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import app.reading.listeners.ReadingSource;

public final class TitleViewHolder extends BaseArticleHolder {

    public static final int viewType = 0;
    public final TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.text);
    }

    @Override
    public final void recycle() {

    }

    @Override
    public final void bind(Service service, Article article, ArticleListener listener, ArticleExtraListener extraListener, ArticlePreviewLayoutManager layoutManager, ReadingSource source) {
        // Any other article type throws ClassCastException here.
        TitleItem item = (TitleItem) article;
        titleView.setText(item.title);
    }
}
