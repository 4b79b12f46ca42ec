package flow

import androidx.recyclerview.widget.RecyclerView
import app.collections2.FeedAdapter

/**
 * The top-news flow's list: when it comes to rest at its top and the feed has newer stories
 * (the feed asks to start over), the feed loads again from its newest page; the cards shown stay
 * until the new ones are there.
 */
class TopNewsScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.canScrollVertically(-1)) return
        val adapter = recyclerView.adapter as? FeedAdapter ?: return
        if (adapter.feedSource.needsRefresh()) {
            adapter.reset(true)
        }
    }
}
