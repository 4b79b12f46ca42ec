package app.hub2

import com.braze.models.cards.CaptionedImageCard

/**
 * Turns the captioned image cards Braze delivered for this device into hub banners, in the cards'
 * order.
 */
class BrazeBannerMapper {
    fun map(cards: List<CaptionedImageCard>): List<HubListItem?> =
        cards.map { HubListItem.BrazeBanner(it.id, it.extras) }
}
