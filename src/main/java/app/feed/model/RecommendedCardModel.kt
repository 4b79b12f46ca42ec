package app.feed.model

/**
 * The home feed's recommended-stories card: how far the reader got in choosing the topics the
 * recommendations are picked from ([state]). Its holder shows the empty or half-empty texts and
 * the button that leads to the topics.
 */
class RecommendedCardModel(val state: RecommendedCardState) : Article {

    override fun getTitle(): String? = null

    /** There is one such card in a feed. */
    override fun getItemId(): Long = VIEW_TYPE.toLong()

    override fun getType(): Int = VIEW_TYPE

    /** Where the reader stands with the topics of the recommendations. */
    enum class RecommendedCardState {
        /** No topics chosen yet. */
        NotCompleted,
        /** Topics chosen, no recommendations yet. */
        Completed,
        /** The reader left the topics picker before finishing. */
        Canceled,
    }

    companion object {
        /** View type of the card (built in code by HomefeedViewHolderFactory). */
        const val VIEW_TYPE = 14
    }
}
