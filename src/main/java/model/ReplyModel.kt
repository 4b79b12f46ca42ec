package model

import app.feed.model.Article

/**
 * Header row of a feed or search list section: what the section is ([type]) and its [title].
 * The header's menu icon and title clicks go to the screen with this type (the newspaper
 * header shows its issues, the RSS header its channels, the search headers their "see all").
 */
open class ReplyModel @JvmOverloads constructor(
    val type: ReplyAuthor,
    title: String? = null,
) : Article {

    /** Text of the header, or null for a header that shows none. */
    @get:JvmName("headerTitle")
    val title: String? = title

    override fun getTitle(): String? = title

    /** One id per section kind and title. */
    override fun getItemId(): Long = (type.ordinal.toLong() shl 32) or (title?.hashCode()?.toLong()?.and(0xffffffffL) ?: 0L)

    override fun getType(): Int = VIEW_TYPE

    /** The section a header stands for. */
    enum class ReplyAuthor {
        NEWSPAPER,
        RSS,
        SEARCH_PUBLICATIONS,
        SEARCH_STORIES,
        SEARCH_INTERESTS,
        SEARCH_BOOKS,
    }

    companion object {
        /** View type of a section header row (app.feed.viewholder.ReplyItem). */
        const val VIEW_TYPE = 1
    }
}
