/*
 * Each run posts a new ArticleCollectionsChangedEvent for the stored article id on the shared
 * EventBus instance.
 */
package app.catalog;

public final class PostArticleEventRunnable implements io.reactivex.functions.Action {
        public final String articleId;

        public PostArticleEventRunnable(String articleId) {
            this.articleId = articleId;
        }

        @Override
        public final void run() {
            bus.EventBus.instance.post(new events.ArticleCollectionsChangedEvent(articleId));
        }
    }
