/*
 * Turns pager page changes into position update events for the fragment's article view model. It
 * sends an event only when the selected page differs from the position the view model already
 * holds.
 */
package app.article;

import androidx.viewpager2.widget.ViewPager2;

public final class ArticlePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ArticleFragment fragment;

    public ArticlePageChangeCallback(ArticleFragment articleFragment) {
        this.fragment = articleFragment;
    }

    @Override
    public final void onPageSelected(int position) {
        if (position != this.fragment.articleViewModel().getCurrentPosition()) {
            this.fragment.articleViewModel().onEvent(new ArticleEvent.OnPositionUpdate(position));
        }
    }
}
