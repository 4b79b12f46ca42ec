package featuredremote

import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import featured.FeaturedItem
import io.reactivex.Single

/**
 * The featured content of a sponsored hotspot (mirovik) from the current service's REST API
 * (hotspots/GetFeaturedContent with the hotspot's id): a list of entries, or an object holding it
 * under "items", each with "id", "cid", "title", "type", "url" and "thumbnailUrl".
 */
class FeaturedContentRemoteDataSource(private val serviceManager: ServiceManager) {

    /** The hotspot [hotspotId]'s entries; the request is sent when subscribed. */
    fun getFeaturedContent(hotspotId: String): Single<List<FeaturedItem>> =
        ApiRequestBuilder(serviceManager.getCurrentService(), "hotspots/GetFeaturedContent")
            .addParam("hotspotId", hotspotId)
            .get()
            .map { parse(it) }

    private fun parse(json: JsonElement?): List<FeaturedItem> {
        val list = when {
            json == null || json.isJsonNull -> return emptyList()
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("items")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("items")
            else -> return emptyList()
        }
        return list.filter { it.isJsonObject }.map { entry ->
            val item = entry.asJsonObject
            fun field(name: String): String? = item.get(name)?.takeIf { it.isJsonPrimitive }?.asString
            FeaturedItem(field("id") ?: field("cid") ?: "", field("cid"), field("title"), field("type"), field("url"), field("thumbnailUrl"))
        }
    }
}
