package app.issue;

import com.evsanor.android.NewspaperView;
import com.evsanor.android.newspaperview.BaseRenderView;

/**
 * An open issue's thumbnails or small pages finished downloading: the reader's render view
 * redraws, now with them in place of the blank pages. Runs on the UI thread; does nothing while
 * there is no render view.
 */
public final class ArticleAnalytics implements Runnable {
    public final NewspaperView newspaperView;

    public ArticleAnalytics(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void run() {
        BaseRenderView renderView = newspaperView.renderView;
        if (renderView != null) {
            renderView.getDisplayBox().refresh();
            renderView.invalidate();
        }
    }
}
