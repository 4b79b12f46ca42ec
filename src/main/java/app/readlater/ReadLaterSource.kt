/*
 * Builds the feed collection for the "readlater" list from the current service and user. It reads
 * the user id, if any, from the service's user info. It then wraps a one-column collection in a
 * FeedCollection under a cache key built from that id. It attaches enabled CollectionOptions
 * through the extras.
 */
package app.readlater

import android.content.Context
import app.di.ServiceLocator
import com.evsanor.android.core.Service
import com.evsanor.android.reading.nativeflow.model.Collection
import com.evsanor.android.view.model.UserInfo
import feed.CollectionOptions
import feed.FeedCollection
import feed.SingleColumnCollection
import services.DefaultServices
import util.CacheKeys

object ReadLaterSource {
    @JvmStatic
    fun createCollection(): FeedCollection<*> {
        val service: Service? = DefaultServices.getService()
        val currentService: Service? = DefaultServices.getService()
        // Stays null when there is no service or no user info; the null then goes into both the
        // collection and the cache key.
        var userId: String? = null
        if (currentService != null) {
            val userInfo: UserInfo? = currentService.userInfo
            userId = userInfo?.id
        }
        val context: Context = ServiceLocator.getInstance().appContext
        val opts = CollectionOptions(context)
        opts.enabled = true
        val readLater = Collection()
        readLater.id = "readlater"
        readLater.title = "Read later"
        // The "Read later" title is a fixed English string, not a localized resource.
        readLater.kind = 1
        val collection = SingleColumnCollection(service, userId, readLater, true, true)
        // The key combines the "collection_" prefix with the user id, which may be null.
        val cacheKey = CacheKeys.build("collection_", userId)
        val inv = FeedCollection(collection, cacheKey)
        inv.extras.add(opts)
        return inv
    }
}
