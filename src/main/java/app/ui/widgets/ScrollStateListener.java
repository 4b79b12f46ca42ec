/*
 * Turns scroll states from a ParallaxOverScrollView into article callbacks. State 4 calls
 * onTopReached and state 5 calls onBottomReached on the ArticleDetailsView reached through the
 * view's scroll listener. Any other state only reads DEFAULT_STATE and has no effect. A null
 * scroll listener or null callbacks drop the event.
 */
package app.ui.widgets;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.view.ParallaxOverScrollView;
import scroll.ScrollStateObserver;

public final class ScrollStateListener implements ScrollStateObserver {
    public final ParallaxOverScrollView scrollView;
    public ScrollStateListener(ParallaxOverScrollView parallaxOverScrollView) {
        this.scrollView = parallaxOverScrollView;
    }
    @Override
    public void onScrollStateChanged(int i) {
        ParallaxOverScrollView parallaxOverScrollView = this.scrollView;
        if (i == 4) {
            ParallaxOverScrollView.ScrollListener scrollListener = parallaxOverScrollView.scrollListener;
            if (scrollListener != null) {
                // The cast requires the installed scroll listener to be an
                // ArticleDetailsScrollListener; any other type throws ClassCastException.
                ArticleDetailsView.Callbacks callbacks = ((ArticleDetailsView.ArticleDetailsScrollListener) scrollListener).articleDetailsView.callbacks;
                if (callbacks != null) {
                    callbacks.onTopReached();
                }
            }
        } else if (i == 5) {
            ParallaxOverScrollView.ScrollListener scrollListener2 = parallaxOverScrollView.scrollListener;
            if (scrollListener2 != null) {
                ArticleDetailsView.Callbacks callbacks2 = ((ArticleDetailsView.ArticleDetailsScrollListener) scrollListener2).articleDetailsView.callbacks;
                if (callbacks2 != null) {
                    callbacks2.onBottomReached();
                }
            }
        } else {
            int i2 = ParallaxOverScrollView.DEFAULT_STATE;
        }
    }
}
