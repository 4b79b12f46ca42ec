package home

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nacion2.xalokpaper2.R
import homefeed.HomeFeedAdapter

/**
 * Pull to refresh on the home screen: the hub loads again and the feed starts over (its rows stay
 * until the new ones are in); the spinner stops once the refresh has started.
 */
class RefreshListener(private val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val view = fragment.view ?: return
        fragment.viewModel.refresh()
        (view.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as? HomeFeedAdapter)?.reset(true)
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        fragment.onRefreshComplete()
    }
}
