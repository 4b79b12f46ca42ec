package feed;

import java.util.List;

import app.ui2.NetworkUtils;

public final class HomeFeedGate implements kv.i_2 {

    public final CategoryFeed feed;
    public final List items;

    /**
     * Offline, the items pass through unchanged; otherwise CategoryImageTask gets the previous and
     * the new items.
     */
    public HomeFeedGate(CategoryFeed feed, List items) {
        this.feed = feed;
        this.items = items;
    }

    @Override
    public final Object apply(Object o) {
        List items = (List) o;
        if (!NetworkUtils.isInternetConnected()) {
            return hv.m_2.j(items);
        }
        CategoryImageTask task = new CategoryImageTask(feed, this.items, items);
        return new tv.p_2<>(task).o(iv.a_2.a());
    }
}
