package feed

/**
 * A feed view that shows the presenter's current cache of items. A newer cache is kept in
 * [pendingCache] until app.catalog2.StorageRunnable hands it to the presenter and calls [refresh].
 */
abstract class FeedViewHolder(val presenter: Presenter) {
    var pendingCache: List<Any?>? = null

    /** Shows the presenter's current cache. */
    abstract fun refresh()

    /** Holds the cache the feed view shows. */
    class Presenter {
        var currentCache: List<Any?>? = null
    }
}
