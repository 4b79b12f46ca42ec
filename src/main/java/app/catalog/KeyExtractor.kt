/*
 * Case 0 reads the string "Key" field of a JSON object. Any other caseId ignores the input and
 * returns an empty list.
 */
package app.catalog

import com.google.gson.JsonElement

class KeyExtractor(
    val caseId: Int
) : io.reactivex.functions.Function<Any, Any?> {
    override fun apply(t: Any): Any? {
        var result: Any? = null
        when (caseId) {
            0 -> result = (t as JsonElement).asJsonObject["Key"].asString
            else -> result = emptyList<Any?>()
        }
        return result
    }
}
