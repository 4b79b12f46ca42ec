/*
 * Holds Braze content cards for the hub. A ContentCardsSubscriber built around this repository
 * stores the captioned image cards in cards and publishes the mapped hub items through cardsState,
 * which starts as an empty list.
 */
package app.publications.search

import app.hub2.BrazeBannerMapper
import app.hub2.HubListItem
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

internal class BrazeCardsRepository(
    val braze: Braze,
    val mapper: BrazeBannerMapper,
) {
    val cardsState: kotlinx.coroutines.flow.MutableStateFlow<List<HubListItem?>?> =
        kotlinx.coroutines.flow.MutableStateFlow(emptyList<HubListItem?>())
    /**
     * This is the same flow instance as cardsState, so a write through either one is seen through
     * both.
     */
    val cardsPublic: kotlinx.coroutines.flow.MutableStateFlow<List<HubListItem?>?> =
        cardsState

    var cards: List<CaptionedImageCard> = emptyList()

    val subscriber: IEventSubscriber<ContentCardsUpdatedEvent> =
        ContentCardsSubscriber(this)
}
