package requests

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the answer of user/getlatestreadissues: the titles the user read last, each with its cid
 * and the date of the issue read. Gives cid -> date; entries without a cid or a readable date are
 * left out, and when a cid comes twice the newer date stays.
 */
class LatestReadIssuesParser : (JsonElement) -> Map<String, Date> {

    override fun invoke(answer: JsonElement): Map<String, Date> {
        val result = LinkedHashMap<String, Date>()
        val entries = when {
            answer.isJsonArray -> answer.asJsonArray
            answer.isJsonObject -> (answer.asJsonObject.get("Items") ?: answer.asJsonObject.get("items"))
                ?.takeIf { it.isJsonArray }?.asJsonArray
            else -> null
        } ?: return result
        for (entry in entries) {
            if (!entry.isJsonObject) {
                continue
            }
            val item = entry.asJsonObject
            val cid = text(item, "Cid", "cid") ?: continue
            val date = parseDate(text(item, "IssueDate", "issueDate", "Date", "date")) ?: continue
            val known = result[cid]
            if (known == null || known.before(date)) {
                result[cid] = date
            }
        }
        return result
    }

    private fun text(item: JsonObject, vararg names: String): String? {
        for (name in names) {
            val value = item.get(name)
            if (value != null && value.isJsonPrimitive) {
                return value.asString
            }
        }
        return null
    }

    private fun parseDate(value: String?): Date? {
        if (value.isNullOrEmpty()) {
            return null
        }
        for (pattern in PATTERNS) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                return format.parse(value)
            }
            catch (e: ParseException) {
                // the next pattern
            }
        }
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = LatestReadIssuesParser()

        private val PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd")
    }
}
