package app.collections

import com.google.gson.JsonArray
import com.evsanor.android.reading.nativeflow.model.Collection

/**
 * The collections of one profile (or of one publication), as the collections/ call returns them.
 * It is an ArrayList so that it can go into a Bundle as a parcelable array list.
 */
class CollectionList : ArrayList<Collection> {
    /** The title the list is shown under (feed name or publication name). */
    var name: String? = null

    /** The profile the collections belong to; null for the signed-in user's own. */
    var profileId: String? = null

    constructor(initialCapacity: Int) : super(initialCapacity)

    constructor(items: kotlin.collections.Collection<Collection>) : super(items)

    companion object {
        /** Builds one [Collection] from each object of the array; throws if an element is not an object. */
        @JvmStatic
        fun fromJson(array: JsonArray): CollectionList {
            val list = CollectionList(array.size())
            array.forEach { list.add(Collection(it.asJsonObject)) }
            return list
        }

        @JvmStatic
        fun parse(array: JsonArray): CollectionList = fromJson(array)
    }
}
