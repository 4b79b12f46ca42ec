package app.catalog

import app.di.ServiceLocator
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * The search screen's requests of the REST API for the current service.
 */
object SearchRequests {

    /**
     * Up to [limit] queries the server proposes for the typed [text] (search/queries: "text" and
     * "limit", answered by a list of strings, or of objects with "text", or an object holding
     * such a list under "items"). Without a current service the list is empty.
     */
    @JvmStatic
    fun findQueries(limit: Int, text: String): Single<List<CatalogSearch.Item>> {
        val service = ServiceLocator.getInstance().serviceManager.currentService
            ?: return Single.just(emptyList())
        return ApiRequestBuilder(service, "search/queries")
            .addParam("text", text)
            .addParam("limit", limit.toString())
            .getJson()
            .map { parseQueries(it, limit) }
    }

    private fun parseQueries(json: JsonElement?, limit: Int): List<CatalogSearch.Item> {
        val list = when {
            json == null || json.isJsonNull -> return emptyList()
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("items")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("items")
            else -> return emptyList()
        }
        return list.mapNotNull { entry ->
            val text = when {
                entry.isJsonPrimitive -> entry.asString
                entry.isJsonObject -> entry.asJsonObject.get("text")?.takeIf { it.isJsonPrimitive }?.asString
                else -> null
            }
            text?.takeIf { it.isNotEmpty() }?.let { CatalogSearch.Item(it) }
        }.take(limit)
    }
}
