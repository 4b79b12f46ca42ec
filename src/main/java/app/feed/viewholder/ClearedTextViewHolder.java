/*
 * Holds a single text view for cleared-text feed items. Binding casts the article to
 * ClearedTextItem and empties the text, and recycling does nothing because each bind overwrites
 * that text.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import extras.ArticleExtraListener;
import feeditems.ClearedTextItem;
import app.feed.model.Article;
import preview.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import app.reading.listeners.ReadingSource;

public final class ClearedTextViewHolder extends BaseArticleHolder {

    public static final int viewType = 0;
    public final TextView textView;

    public ClearedTextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public final void recycle() {

    }

    @Override
    public final void bind(Service service, Article article, ArticleListener listener, ArticleExtraListener extraListener, ArticlePreviewLayoutManager layoutManager, ReadingSource source) {
        // The cast throws ClassCastException if any other article type is passed in.
        ClearedTextItem clearedTextItem = (ClearedTextItem) article;
        textView.setText(null);
    }
}
