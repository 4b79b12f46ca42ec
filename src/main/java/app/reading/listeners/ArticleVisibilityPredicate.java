/*
 * Rx filter that passes a LoginRequestEvent only when its request is marked visible.
 */
package app.reading.listeners;

import app.events.LoginRequestEvent;

public final class ArticleVisibilityPredicate implements io.reactivex.functions.Predicate {

    @Override
    public boolean test(Object event) {
        LoginRequestEvent e = (LoginRequestEvent) event;
        return e.request.visible;
    }
}
