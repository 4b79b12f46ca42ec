package app.catalog;

public final class CancelPendingRunnableAlt implements io.reactivex.functions.Action {
        public final app.dradavo.MyLibraryItem request;

        public CancelPendingRunnableAlt(app.dradavo.MyLibraryItem request) {
            this.request = request;
        }

        /**
         * Clears the callback on the item's article list. A null item or a missing list leaves
         * nothing to do.
         */
        @Override
        public final void run() {
            app.dradavo.MyLibraryItem item = this.request;
            if (item != null) {
                app.articles.ArticleSource source = item.articleList;
                if (source != null) {
                    source.setCallback(null);
                }
            }
        }
    }
