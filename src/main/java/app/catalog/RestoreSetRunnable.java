/*
 * An Action that does one of two things. It detaches the callback of a library item's article
 * source or, when there is no source, replaces the page set's contents with the stored items.
 */
package app.catalog;

import java.util.Set;

public final class RestoreSetRunnable implements io.reactivex.functions.Action {
        public final app.dradavo.MyLibraryItem request;
        public final app.pages.PageSet store;
        public final Set items;

        public RestoreSetRunnable(app.dradavo.MyLibraryItem request, app.pages.PageSet store, Set items) {
            this.request = request;
            this.store = store;
            this.items = items;
        }

        @Override
        public final void run() {
            app.dradavo.MyLibraryItem item = this.request;
            if (item != null) {
                app.articles.ArticleSource source = item.articleList;
                if (source != null) {
                    source.setCallback(null);
                    // Returning here leaves the store untouched whenever a source existed; a
                    // non-null item whose articleList is null falls through to the restore below.
                    return;
                }
            }

            app.pages.PageSet store = this.store;
            Set stale = store.pages;
            stale.clear();
            stale.addAll(this.items);
        }
    }
