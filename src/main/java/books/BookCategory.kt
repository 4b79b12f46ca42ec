package books

/**
 * A book category (genre). [id] narrows a catalog filter to the category; [code] is the category
 * code the catalog filters by; [name] is shown and used as the filter's title.
 */
data class BookCategory(
    val id: String? = null,
    val name: String? = null,
    val code: String? = null,
)
