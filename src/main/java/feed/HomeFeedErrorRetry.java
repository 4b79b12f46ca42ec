/*
 * RxJava error-resume function that drops the feed's newest token, both in memory and in the saved
 * preference. It then reloads the page from the old token captured at construction.
 */
package feed;

import app.di.ServiceLocator;

public final class HomeFeedErrorRetry implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;
    public final String oldToken;
    public final boolean refresh;

    public HomeFeedErrorRetry(TopNewsFeed feed, int direction, String oldToken, boolean refresh) {
        this.feed = feed;
        this.direction = direction;
        this.oldToken = oldToken;
        this.refresh = refresh;
    }

    @Override
    public final Object apply(Object o) {
        // The error passed in is ignored; every failure leads to the same reload.
        feed.newToken = null;
        ServiceLocator.getInstance().getUserSettings().preferences.edit().putString("last_home_feed_token", null).apply();
        return feed.loadFeedPage(oldToken, direction, refresh);
    }
}
