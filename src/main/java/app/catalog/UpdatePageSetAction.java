package app.catalog;

import app.articles.ArticleSource;
import app.dradavo.MyLibraryItem;
import app.pages.PageSet;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs once the server took a page set's new page list: the page set, and the entry with the same
 * id in the title's article list (when the title is open), now cover the new pages.
 */
public final class UpdatePageSetAction implements io.reactivex.functions.Action {
    public final MyLibraryItem title;
    public final PageSet pageSet;
    public final Set<Integer> pages;

    public UpdatePageSetAction(MyLibraryItem title, PageSet pageSet, Set<Integer> pages) {
        this.title = title;
        this.pageSet = pageSet;
        this.pages = pages;
    }

    @Override
    public final void run() {
        pageSet.pages = new HashSet<>(pages);
        ArticleSource source = title != null ? title.articleList : null;
        if (source == null) {
            return;
        }
        for (PageSet kept : source.getPageSets()) {
            if (kept != pageSet && kept.id != null && kept.id.equals(pageSet.id)) {
                kept.pages = new HashSet<>(pages);
            }
        }
    }
}
