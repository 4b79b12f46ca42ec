package feed

import app.search.SearchQuery
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import items.ListItem

/**
 * The articles found for a search ([query]'s text) on [service], as a flow's feed: the service's
 * article search (search/articles), paged by token, 20 at a time; a short or empty page ends the
 * results.
 */
class SearchResultsSource(service: Service?, val query: SearchQuery) : HomeFeedItemBase(service) {

    override fun fetchPage(): io.reactivex.Observable<List<ListItem>> {
        val request = ApiRequestBuilder(service, "search/articles")
        request.addParam("query", query.query)
        request.addParam("token", pageToken)
        request.addParam("pageSize", PAGE_SIZE.toString())
        return request.build()
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .flatMap { json -> parsePage(json) }
            .toObservable()
    }

    /** The rows of a page ({"items": [...], "token": next}); an empty or missing page ends the results. */
    private fun parsePage(json: JsonElement): io.reactivex.Single<List<ListItem>> {
        val page = json.takeIf { it.isJsonObject }?.asJsonObject
        val items = page?.get("items")?.takeIf { it.isJsonArray }?.asJsonArray
        if (items == null || items.size() == 0) {
            exhausted = true
            return io.reactivex.Single.just(emptyList())
        }
        page?.get("token")?.takeIf { !it.isJsonNull }?.asString?.let { pageToken = it }
        if (items.size() < PAGE_SIZE) {
            exhausted = true
        }
        return parseItems(items, params)
    }

    override fun getFeedName(): String = "search"

    private companion object {
        const val PAGE_SIZE = 20
    }
}
