package app.hub2

/**
 * A row of the publications hub that is not a publication.
 */
sealed class HubListItem {
    /**
     * A banner built from a Braze content card; [cardId] is the card's id, by which a click on the
     * banner is logged on its card, and [extras] the card's key-value pairs.
     */
    data class BrazeBanner(val cardId: String, val extras: Map<String, String>) : HubListItem()
}
