package model

import com.google.gson.annotations.SerializedName

/**
 * One book of the user's library as the books service lists it: the book's id and whether the
 * user may read it now. The sync compares these ids with the cids of the stored book items.
 */
class BookRef(
    @SerializedName("id") private val bookId: String = "",
    @SerializedName("available") private val available: Boolean = false,
) {
    fun getId(): String = bookId

    fun isAvailable(): Boolean = available
}
