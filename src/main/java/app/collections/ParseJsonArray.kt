/*
 * Builds a `CollectionList` from a JSON element; Gson's `asJsonArray` throws
 * `IllegalStateException` for non-array elements.
 */
package app.collections

import com.google.gson.JsonElement
import app.collections.CollectionList

object ParseJsonArray : Function1<JsonElement, CollectionList> {
    override fun invoke(element: JsonElement): CollectionList {
        return CollectionList.fromJson(element.asJsonArray)
    }
}
