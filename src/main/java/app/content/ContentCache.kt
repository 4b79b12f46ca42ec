package app.content

/**
 * The in-memory cache in front of the content store.
 */
class ContentCache(
    val store: ContentStore
)
