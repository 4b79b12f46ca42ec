package feed

import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.reading.nativeflow.model.Collection
import com.google.gson.JsonElement
import feeditems.FooterItem
import items.ListItem
import java.net.URLEncoder

/**
 * The articles of one collection (bookmark list) of a profile: the profile's social feed
 * (social/profiles/<profileId>/feed) narrowed to the collection ([collection]'s id as the
 * bookmarkId), paged by token, 20 at a time. Each loaded page is handed to [listeners] too.
 */
open class CollectionSource(
    service: Service?,
    val profileId: String,
    val collection: Collection?,
) : HomeFeedItemBase(service) {

    /** Told of each page of rows as it is loaded. */
    val listeners: MutableList<io.reactivex.functions.Consumer<Any>> = ArrayList()

    override fun fetchPage(): io.reactivex.Observable<List<ListItem>> {
        val request = ApiRequestBuilder(service, "social/profiles/" + URLEncoder.encode(profileId, "UTF-8") + "/feed")
        request.addParam("direction", "1")
        request.addParam("token", pageToken)
        request.addParam("pageSize", PAGE_SIZE.toString())
        request.addParam("bookmarkId", collection?.id)
        return request.build()
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .flatMap { json -> parsePage(json) }
            .toObservable()
    }

    /** The rows of a page ({"items": [...], "token": next}); an empty or missing page ends the feed. */
    private fun parsePage(json: JsonElement): io.reactivex.Single<List<ListItem>> {
        val page = json.takeIf { it.isJsonObject }?.asJsonObject
        val items = page?.get("items")?.takeIf { it.isJsonArray }?.asJsonArray
        if (items == null || items.size() == 0) {
            exhausted = true
            val end = if (this.items.isEmpty() || this.items.last() !is FooterItem) listOf<ListItem>(FooterItem()) else emptyList()
            return io.reactivex.Single.just(end)
        }
        page?.get("token")?.takeIf { !it.isJsonNull }?.asString?.let { pageToken = it }
        if (items.size() < PAGE_SIZE) {
            exhausted = true
        }
        return parseItems(items, params)
    }

    override fun onItemsLoaded(page: List<ListItem>) {
        super.onItemsLoaded(page)
        listeners.forEach { it.accept(page) }
    }

    override fun getFeedName(): String = "collection/" + (collection?.id ?: profileId)

    private companion object {
        const val PAGE_SIZE = 20
    }
}
