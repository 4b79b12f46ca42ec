package menu;

import com.evsanor.android.pageslider.PageSliderView;

import app.dradavo.MyLibraryItem;

/**
 * Fills the page reader's page-slider popup from the open issue: its page count and the page
 * the reader is on.
 */
public final class ArticleMenuItemHandler {

    public final MyLibraryItem issue;

    public ArticleMenuItemHandler(MyLibraryItem issue) {
        this.issue = issue;
    }

    /** Puts the issue's pages in the slider; with no issue open the slider stays empty. */
    public void bind(PageSliderView slider) {
        if (issue == null) {
            return;
        }
        slider.setIssue(issue);
        slider.setLoaded(true);
    }
}
