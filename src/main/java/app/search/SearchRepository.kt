package app.search

import android.content.Context
import app.catalog.SortOrder
import app.core.AuthenticationService
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import io.reactivex.Single
import lk.PublicationSummary

/**
 * Searches of publications and articles on the server for the signed-in account, paged as
 * [pagingConfig] says.
 */
class SearchRepository(
    val context: Context?,
    val authenticationService: AuthenticationService?,
    val pagingConfig: PagingConfig
) {

    constructor(context: Context, authenticationService: AuthenticationService) :
        this(context, authenticationService, PagingConfig(PagingConfig.DEFAULT_PAGE_SIZE))

    /** A repository of the publications search alone (no account needed). */
    constructor(pagingConfig: PagingConfig) : this(null, null, pagingConfig)

    /**
     * One page of the publications of [service] that match [query] from [offset] on, in the
     * [sorting] order (search/publications: "query", "offset", "limit" and "sort", answered by a
     * list of publications, or an object holding it under "items", each named by "cid" or "id").
     */
    fun search(service: Service, query: String, offset: Int, sorting: SortOrder): Single<List<PublicationSummary>> =
        ApiRequestBuilder(service, "search/publications")
            .addParam("query", query)
            .addParam("offset", offset.toString())
            .addParam("limit", pagingConfig.pageSize.toString())
            .addParam("sort", sorting.name)
            .getJson()
            .map { parse(it) }

    private fun parse(json: JsonElement?): List<PublicationSummary> {
        val list = when {
            json == null || json.isJsonNull -> return emptyList()
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("items")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("items")
            else -> return emptyList()
        }
        return list.filter { it.isJsonObject }.mapNotNull { entry ->
            val item = entry.asJsonObject
            val id = (item.get("cid") ?: item.get("id"))?.takeIf { it.isJsonPrimitive }?.asString
            id?.takeIf { it.isNotEmpty() }?.let { PublicationSummary(it) }
        }
    }
}
