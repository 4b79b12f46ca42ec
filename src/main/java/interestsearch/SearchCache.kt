package interestsearch

import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import interests.Interest
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Interest searches of the service's REST API (interests/Search: the query and the number of
 * interests already listed, answered by a list of interests, or an object holding it under
 * "items", each with "id" and "title"). Answers are kept in [store] by service, query and offset,
 * so paging back over a search asks the server once.
 */
class SearchCache(private val store: LimitedStore<String, List<Interest>>) {

    /** The interests for [query] after the first [offset] ones; sent on the io pool when not kept. */
    fun search(offset: Int, service: Service, query: String): Single<List<Interest>> {
        val key = service.name + "\n" + query + "\n" + offset
        store[key]?.let { return Single.just(it) }
        return Single.fromCallable {
            val answer = ApiRequestBuilder(service, "interests/Search")
                .addParam("query", query)
                .addParam("offset", offset.toString())
                .requestJson()
                .blockingGet()
            parse(answer).also { store[key] = it }
        }.subscribeOn(Schedulers.io())
    }

    private fun parse(json: JsonElement?): List<Interest> {
        val list = when {
            json == null || json.isJsonNull -> return emptyList()
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("items")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("items")
            else -> return emptyList()
        }
        return list.filter { it.isJsonObject }.mapNotNull { entry ->
            val item = entry.asJsonObject
            val id = item.get("id")?.takeIf { it.isJsonPrimitive }?.asString ?: return@mapNotNull null
            Interest(id, item.get("title")?.takeIf { it.isJsonPrimitive }?.asString ?: "")
        }
    }
}
