package books

/**
 * A series a book belongs to: the details screen shows "name, number" and opens the series' books
 * by [id].
 */
data class Series(
    val id: String? = null,
    val name: String? = null,
    val number: String? = null,
)
