package app.catalog2

import bus.EventBus
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement

/**
 * The custom categories of a service's catalog (AppConfiguration.customCategories): categories
 * the publisher defines on top of the catalog's own, fetched with the REST API's
 * catalog/customcategories call as items of a title's cid (key) and a category name (value).
 * Each fetch posts [Loaded] with its items, so the screens that show them keep them (see
 * NightEditionCache).
 */
class ArticleCardViewBase(@JvmField val catalog: CatalogManager) {

    /** One title (by cid, [key]) listed under the custom category named [value]. */
    class Item(@JvmField val key: String, @JvmField val value: String)

    /** Posted on the bus with the items of a custom-category fetch. */
    class Loaded(@JvmField val items: List<Item>)

    /** The items of the last fetch; empty before the first. */
    @Volatile
    @JvmField
    var items: List<Item> = emptyList()

    /** Fetches the custom categories (errors are thrown), keeps them and posts [Loaded]. */
    fun fetch(): List<Item> {
        val answer = ApiRequestBuilder(catalog.service, "catalog/customcategories").execute().blockingGet()
        val result = parse(answer)
        items = result
        EventBus.instance.post(Loaded(result))
        return result
    }

    private fun parse(answer: JsonElement): List<Item> {
        val entries = when {
            answer.isJsonArray -> answer.asJsonArray
            answer.isJsonObject -> (answer.asJsonObject.get("Items") ?: answer.asJsonObject.get("items"))
                ?.takeIf { it.isJsonArray }?.asJsonArray
            else -> null
        } ?: return emptyList()
        val result = ArrayList<Item>()
        for (entry in entries) {
            if (!entry.isJsonObject) {
                continue
            }
            val json = entry.asJsonObject
            val key = (json.get("key") ?: json.get("Key") ?: json.get("cid"))?.takeIf { it.isJsonPrimitive }?.asString
            val value = (json.get("value") ?: json.get("Value") ?: json.get("category"))?.takeIf { it.isJsonPrimitive }?.asString
            if (key != null && value != null) {
                result.add(Item(key, value))
            }
        }
        return result
    }
}
