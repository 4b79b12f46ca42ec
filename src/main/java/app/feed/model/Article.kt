package app.feed.model

/**
 * A row of a feed list (an article card, an article group, a section header, an ad, a
 * placeholder …). The adapters pick the view holder by [getType], e.g. 1002 for the downloaded
 * issues strip, and the holders cast the row to its concrete model.
 */
interface Article {

    /** Title shown for the row, or null for rows without one. */
    fun getTitle(): String?

    /** Stable id of the row for the adapter. */
    fun getItemId(): Long

    /** View type of the row. */
    fun getType(): Int

    /** The feed page token the row was loaded with (the top-news flow's position), null by default. */
    fun getFeedTag(): String? = null
}
