package app.catalog;

import app.articles.ArticleSource;
import app.dradavo.MyLibraryItem;

/**
 * Runs once a new page set was made on the server for some pages of the title: the page sets the
 * title's article list holds no longer show the server's state, so they are dropped and read again
 * when next asked for. A title that is not open (no article list) keeps nothing to drop.
 */
public final class AddPageSetAction implements io.reactivex.functions.Action {
    public final MyLibraryItem title;

    public AddPageSetAction(MyLibraryItem title) {
        this.title = title;
    }

    @Override
    public final void run() {
        forgetPageSets(title);
    }

    /** Drops the page sets kept by the title's article list, if the title is open. */
    static void forgetPageSets(MyLibraryItem title) {
        if (title == null) {
            return;
        }
        ArticleSource source = title.articleList;
        if (source != null) {
            source.getPageSets().clear();
        }
    }
}
