package feed;

import items.ListItem;
import app.ui2.NetworkUtils;

import java.util.List;

/**
 * Online, SocialImageTask runs over the page before it is emitted. Offline, the page is emitted as
 * it is, so no images are resolved without a connection.
 */
public final class SocialPrefetchFunction implements kv.i_2 {

    public final SocialProfileFeed feed;
    public final List articles;

    public SocialPrefetchFunction(SocialProfileFeed socialprofilefeed, List list) {
        this.feed = socialprofilefeed;
        this.articles = list;
    }

    @Override
    public final Object apply(Object obj) {
        List<ListItem> list = (List<ListItem>) obj;
        if (NetworkUtils.isInternetConnected()) {
            return new tv.p_2<>(
                    new SocialImageTask(feed, articles, list))
                    .o(iv.a_2.a());
        } else {
            hv.m_2 flowable = hv.m_2.j(list);
            return flowable;
        }
    }
}
