/*
 * RxJava error-to-value function that logs the failure under the HomeFeedProvider tag and replaces
 * it with a list holding only a footer item.
 */
package feed;

import java.util.ArrayList;
import java.util.List;

import feeditems.FooterItem;

public final class HomeFeedErrorHandler implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;

    public HomeFeedErrorHandler(TopNewsFeed feed, int direction) {
        this.feed = feed;
        this.direction = direction;
    }

    @Override
    public final Object apply(Object o) {
        Throwable e = (Throwable) o;
        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
        logger.tag("HomeFeedProvider");
        logger.w(e);
        // Only a failure in direction 1 flags the feed for refresh.
        if (direction == 1) {
            feed.refreshRequested = true;
        }
        List<Object> direct = new ArrayList<>();
        direct.add(new FooterItem());
        return direct;
    }
}
