package app.pagesets

import com.google.gson.JsonObject
import java.util.Date

/**
 * One saved entry of an article: the collection (page set) it is saved in and when it was saved.
 * The article popup reads them to title its save row ("Saved on …", "Collections: …").
 */
class PageSetItem(@JvmField val id: String?, @JvmField val title: String?, @JvmField val date: Date) {
    companion object {
        /** The item from a collection row of the server's JSON (id, name, date in ms; no date = now). */
        @JvmStatic
        fun fromJson(json: JsonObject): PageSetItem {
            val id = json.get("id")?.takeIf { !it.isJsonNull }?.asString
            val title = json.get("name")?.takeIf { !it.isJsonNull }?.asString
            val time = json.get("date")?.takeIf { !it.isJsonNull }?.asLong
            return PageSetItem(id, title, if (time != null) Date(time) else Date())
        }

        /** The titles of the items' collections, comma-separated; empty when none has one. */
        @JvmStatic
        fun getCollectionsTitle(items: List<PageSetItem>?): String =
            items.orEmpty().mapNotNull { it.title?.takeIf { t -> t.isNotEmpty() } }.joinToString(", ")
    }
}
