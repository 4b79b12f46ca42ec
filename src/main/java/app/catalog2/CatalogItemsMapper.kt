/*
 * The answer's list of entries is picked first, then each entry object is read field by field
 * through text, which tries the capitalised and then the camel-case name of each key. Entries that
 * are not objects, or have no readable cid, are skipped. The finished list is emitted at once as a
 * Single, with nothing kept between calls.
 */
package app.catalog2

import com.evsanor.android.core.catalog.Publication
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import parsing.DateFormats

/**
 * Reads the catalog/items answer of a V2 service (kind 0, from CatalogManager.fetchCatalogItems):
 * an array of items (or an object holding it as "Items"/"items"), each with its cid and latest
 * state, into Publications; entries without a cid are left out.
 */
class CatalogItemsMapper(@JvmField val kind: Int, @JvmField val catalog: CatalogManager) :
    Function<JsonElement, SingleSource<List<Publication>>> {

    override fun apply(answer: JsonElement): SingleSource<List<Publication>> {
        // A bare array is used as is; an object whose "Items" (or else "items") is not an array
        // yields no entries, and so an empty list.
        val entries = when {
            answer.isJsonArray -> answer.asJsonArray
            answer.isJsonObject -> (answer.asJsonObject.get("Items") ?: answer.asJsonObject.get("items"))
                ?.takeIf { it.isJsonArray }?.asJsonArray
            else -> null
        }
        val result = ArrayList<Publication>()
        for (entry in entries ?: emptyList<JsonElement>()) {
            if (!entry.isJsonObject) {
                continue
            }
            val json = entry.asJsonObject
            // A missing cid, or one given as an object or array, drops the whole entry.
            val cid = text(json, "Cid", "cid") ?: continue
            val item = Publication()
            item.serviceId = catalog.service.id
            item.cid = cid
            item.latestDate = DateFormats.parseDate(text(json, "LatestIssueDate", "latestIssueDate"))
            item.activationDate = DateFormats.parseDate(text(json, "ActivationDate", "activationDate"))
            // Absent or non-numeric fields fall back to an empty string or 0; for example, a
            // LayoutVersion of "v2" becomes 0.
            item.expungeVersion = text(json, "ExpungeVersion", "expungeVersion") ?: ""
            item.layoutVersion = text(json, "LayoutVersion", "layoutVersion")?.toIntOrNull() ?: 0
            // Only the text "true" in any case sets the flag; a missing value or "1" leaves it
            // false.
            item.radioDisabled = "true".equals(text(json, "RadioDisabled", "radioDisabled"), ignoreCase = true)
            item.issueVersion = text(json, "IssueVersion", "issueVersion")?.toIntOrNull() ?: 0
            item.previewWidth = text(json, "PreviewWidth", "previewWidth")?.toIntOrNull() ?: 0
            item.previewHeight = text(json, "PreviewHeight", "previewHeight")?.toIntOrNull() ?: 0
            result.add(item)
        }
        return Single.just<List<Publication>>(result)
    }

    /**
     * Returns the first name whose value is a JSON primitive, so for {"Cid": {}, "cid": "A1"} it
     * gives "A1"; a JSON null is not a primitive and is passed over.
     */
    private fun text(json: JsonObject, vararg names: String): String? {
        for (name in names) {
            val value = json.get(name)
            if (value != null && value.isJsonPrimitive) {
                return value.asString
            }
        }
        return null
    }
}
