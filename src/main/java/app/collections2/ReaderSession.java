/*
 * Final subclass of FeedAdapter that adds no behaviour of its own. Its single constructor passes
 * the feed, both listeners, the preview layout manager, the reading source and the loading
 * callback straight to the superclass.
 */
package app.collections2;

import listeners.ArticleListener;
import extras.ArticleExtraListener;
import feed.ArticleFeedBase;
import preview.ArticlePreviewLayoutManager;
import app.reading.listeners.ReadingSource;

public final class ReaderSession extends FeedAdapter{
    public ReaderSession(
            ArticleFeedBase feed,
            ArticleListener listener,
            ArticleExtraListener extraListener,
            ArticlePreviewLayoutManager sourceDragGestureViewPager,
            ReadingSource source,
            Runnable loadingCallback) {
        super(feed, listener, extraListener, sourceDragGestureViewPager, source, loadingCallback);
    }
}
