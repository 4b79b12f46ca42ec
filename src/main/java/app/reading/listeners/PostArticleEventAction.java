/*
 * Each time it is invoked, posts an event carrying the stored article to the shared event bus and
 * returns null as the Kotlin function result.
 */
package app.reading.listeners;

import bus.EventBus;
import events.ArticleEvent;

public final class PostArticleEventAction implements kotlin.jvm.functions.Function0 {
    public final model.Article article;

    public PostArticleEventAction(model.Article article) {
        this.article = article;
    }

    @Override
    public final Object invoke() {
        EventBus.instance.post(new ArticleEvent(article));
        return null;
    }
}
