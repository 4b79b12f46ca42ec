/*
 * Scroll listener that holds the details view, its parallax scroll view and a scroll observer, but
 * overrides no callback itself.
 */
package app.reading.listeners;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.view.ParallaxScrollView;

import scrolling.ScrollObserver;

public final class ScrollBinding implements ParallaxScrollView.OnScrollListener {
    public final ArticleDetailsView view;
    public final ParallaxScrollView scrollView;
    public final ScrollObserver callback;

    /**
     * The callback parameter has the view's nested content scroll observer type and is stored in
     * the wider ScrollObserver field.
     */
    public ScrollBinding(ArticleDetailsView view, ParallaxScrollView scrollView,
                         ArticleDetailsView.ContentScrollObserver callback) {
        this.view = view;
        this.scrollView = scrollView;
        this.callback = callback;
    }
}
