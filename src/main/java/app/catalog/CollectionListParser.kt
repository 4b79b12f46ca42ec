/*
 * Turns a (name, JSON array) pair into a parsed CollectionList named after the pair's first value.
 */
package app.catalog

import app.collections.CollectionList
import com.google.gson.JsonElement

object CollectionListParser : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val pair = p0 as Pair<String, JsonElement>
        return CollectionList.parse(pair.second.asJsonArray).apply {
            name = pair.first
        }
    }
}
