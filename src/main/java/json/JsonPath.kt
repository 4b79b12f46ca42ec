package json

import com.google.gson.JsonElement

/**
 * Reads a value at a dotted path ("config.radio.baseUrl": member after member) of a JSON answer;
 * a missing member, a JSON null or a value that is no primitive gives the fallback.
 */
object JsonPath {
    private fun find(element: JsonElement?, path: String): JsonElement? {
        var node = element
        for (name in path.split('.')) {
            node = if (node != null && node.isJsonObject) node.asJsonObject.get(name) else return null
        }
        return if (node != null && node.isJsonPrimitive) node else null
    }

    @JvmStatic
    fun getInt(element: JsonElement?, path: String, fallback: Int): Int =
        find(element, path)?.let { runCatching { it.asInt }.getOrNull() } ?: fallback

    @JvmStatic
    fun getString(element: JsonElement?, path: String, fallback: String): String =
        find(element, path)?.asString ?: fallback
}
