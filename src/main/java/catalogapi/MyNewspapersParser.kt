package catalogapi

import com.google.gson.JsonElement

/**
 * Reads the reader's own newspapers (mynewspapers/GetMyNewspapers) as the cids they hold: the
 * answer is a list of cids or of publications with a "cid", or an object holding that list under
 * "newspapers", "items" or "cids". Anything else is no newspapers.
 */
class MyNewspapersParser {

    fun invoke(json: JsonElement?): List<String> {
        if (json == null || json.isJsonNull) return emptyList()
        val list = when {
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject -> LIST_NAMES.firstNotNullOfOrNull { name ->
                json.asJsonObject.get(name)?.takeIf { it.isJsonArray }?.asJsonArray
            } ?: return emptyList()
            else -> return emptyList()
        }
        return list.mapNotNull { entry ->
            when {
                entry.isJsonPrimitive -> entry.asString
                entry.isJsonObject -> entry.asJsonObject.get("cid")?.takeIf { it.isJsonPrimitive }?.asString
                else -> null
            }
        }
    }

    companion object {
        @JvmField
        val INSTANCE = MyNewspapersParser()

        private val LIST_NAMES = listOf("newspapers", "items", "cids")
    }
}
