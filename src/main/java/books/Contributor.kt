package books

/**
 * A person who contributed to a book (author, translator, publisher). Only visible contributors
 * with a name are listed on the details screen; [id] narrows a catalog filter to their books.
 */
data class Contributor(
    val id: String? = null,
    val name: String? = null,
    val isVisible: Boolean = true,
) {
    fun id(): String? = id
}
