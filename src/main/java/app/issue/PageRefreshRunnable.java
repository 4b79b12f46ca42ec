/*
 * Re-renders one page of the newspaper view when run, and does nothing if there is no render view.
 * A visible page slider (visibility 0) first gets render focus. The force flag renders the page
 * even when the render view reports it cannot render.
 */
package app.issue;

import com.evsanor.android.NewspaperView;

import model.Article;

public final class PageRefreshRunnable implements Runnable {

    public final boolean force;
    public final Article page;
    public final NewspaperView newspaperView;

    public PageRefreshRunnable(NewspaperView newspaperView, Article page, boolean force) {
        this.newspaperView = newspaperView;
        this.force = force;
        this.page = page;
    }

    @Override
    public void run() {
        NewspaperView newspaperView = this.newspaperView;
        if (newspaperView.renderView != null) {
            if (newspaperView.pageSlider.getVisibility() == 0) {
                newspaperView.requestRenderFocus();
            }
            if (newspaperView.renderView.canRender() || this.force) {
                newspaperView.renderView.renderPage(this.page);
            }
        }
    }
}
