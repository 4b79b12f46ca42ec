package text

/**
 * Whether the string is an article id of the server: a non-empty run of digits. A deep link's
 * whole URI (no article_id in it) is not one.
 */
val String.isArticleId: Boolean
    get() = isNotEmpty() && all { it in '0'..'9' }
