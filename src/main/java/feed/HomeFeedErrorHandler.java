package feed;

import java.util.ArrayList;
import java.util.List;

import feeditems.FooterItem;

public final class HomeFeedErrorHandler implements kv.i_2 {

    public final TopNewsFeed feed;
    public final int direction;

    public HomeFeedErrorHandler(TopNewsFeed feed, int direction) {
        this.feed = feed;
        this.direction = direction;
    }

    @Override
    public final Object apply(Object o) {
        // Any error is logged and replaced by a list holding only a footer; in direction 1 a
        // refresh is also requested.
        Throwable e = (Throwable) o;
        w10.a_2.a_3 logger = w10.a_2.a;
        logger.n("HomeFeedProvider");
        logger.k(e);
        if (direction == 1) {
            feed.refreshRequested = true;
        }
        List<Object> direct = new ArrayList<>();
        direct.add(new FooterItem());
        return direct;
    }
}
