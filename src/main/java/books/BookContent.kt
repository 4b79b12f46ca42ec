package books

/**
 * One readable content of a book (its text, its table of contents or its sample), known by the
 * id the content service hands out tickets for.
 */
data class BookContent(
    val id: String? = null,
)
