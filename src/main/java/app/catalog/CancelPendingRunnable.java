package app.catalog;

public final class CancelPendingRunnable implements io.reactivex.functions.Action {
        public final app.dradavo.MyLibraryItem request;

        public CancelPendingRunnable(app.dradavo.MyLibraryItem request) {
            this.request = request;
        }

        /**
         * Detaches the article list's callback. A null item or a null article list makes this a
         * no-op.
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
