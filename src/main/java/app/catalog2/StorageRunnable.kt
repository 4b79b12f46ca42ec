/*
 * Action whose actionId picks its job: 0 restores NightEditionCache from its saved JSON, and any
 * other value makes a FeedViewHolder adopt its pending cache and refresh.
 */
package app.catalog2

import feed.FeedViewHolder
import io.reactivex.functions.Action

class StorageRunnable(
    @JvmField val actionId: Int,
    @JvmField val target: Any
) : Action {
    override fun run() {
        when (actionId) {
            0 -> {
                val cache = target as NightEditionCache
                val storage = cache.storage
                val callback = NightEditionCache.Updater(cache)

                val value = storage.context.getSharedPreferences("NightEditionStorage", 0).getString("data", null)
                // Nothing is restored when no list was ever saved.
                if (value != null) {
                    val type = ItemListType().type
                    val items = storage.gson.fromJson<List<ArticleCardViewBase.Item>>(value, type)
                    if (items != null) {
                        callback(items)
                    }
                }
            }
            else -> {
                val holder = target as FeedViewHolder
                val presenter = holder.presenter
                presenter.currentCache = holder.pendingCache
                holder.refresh()
            }
        }
    }
}
