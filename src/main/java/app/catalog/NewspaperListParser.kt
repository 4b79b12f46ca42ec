/*
 * Case 0 turns a JSON object's "items" array into Publication objects with a title, a cid and the
 * latest issue date. A null input or a missing "items" key yields an empty list, and any other
 * caseId returns an empty map.
 */
package app.catalog

import com.google.gson.JsonElement
import com.evsanor.android.core.catalog.Publication
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class NewspaperListParser(
    val caseId: Int
) : io.reactivex.functions.Function<Any, Any?> {
    override fun apply(t: Any): Any? {
        var result: Any? = null
        when (caseId) {
            0 -> {
                val it = t as JsonElement?
                val list = ArrayList<Publication>()

                if (it != null) {
                    if (it.asJsonObject.has("items")) {
                        val items = it.asJsonObject.get("items").asJsonArray
                        if (!items.isJsonNull) {
                            // The pattern has no zone, so times are read in the device's default
                            // time zone; one instance serves the whole loop.
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss", Locale.US)
                            for (i in 0 until items.size()) {
                                val jsonPub = items.get(i).asJsonObject
                                val p = Publication()
                                // name and cid are read outside the try, so an item missing either
                                // one throws out of apply and loses the whole list.
                                p.title = jsonPub.getAsJsonPrimitive("name").asString
                                p.cid = jsonPub.getAsJsonPrimitive("cid").asString
                                // A missing latestIssue or an unparseable date is only logged, and
                                // the publication is still added with issueDate unset. Trailing
                                // text such as ".123" after the seconds is ignored by parse.
                                try {
                                    p.issueDate = dateFormat.parse(jsonPub.getAsJsonObject("latestIssue").getAsJsonPrimitive("issueDate").asString)
                                } catch (t: Throwable) {
                                    timber.log.Timber.e(t)
                                }

                                list.add(p)
                            }
                        }
                    }
                }
                result = list
            }
            else -> {
                result = HashMap<String, List<Publication>>()
            }
        }
        return result
    }
}
