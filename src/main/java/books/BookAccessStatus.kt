package books

/**
 * The effective licence of a book for the signed-in user, as the licence service reports it.
 * [hasAccess] is null when the reply did not say.
 */
data class BookAccessStatus(
    val hasAccess: Boolean? = null,
)
