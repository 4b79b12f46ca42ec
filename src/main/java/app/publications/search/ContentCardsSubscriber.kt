package app.publications.search

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

internal class ContentCardsSubscriber(
    private val owner: BrazeCardsRepository,
) : IEventSubscriber<ContentCardsUpdatedEvent> {
    override fun trigger(event: ContentCardsUpdatedEvent) {
        val allCards = event.allCards
        val allCards2 = ArrayList<CaptionedImageCard>()
        for (next in allCards) {
            if (next is CaptionedImageCard) {
                allCards2.add(next)
            }
        }
        // owner.cards keeps every captioned image card, including ones not targeted at Android.
        owner.cards = allCards2
        val androidCards = ArrayList<CaptionedImageCard>()
        for (card in allCards2) {
            val extras = card.extras
            // Cards with no extras never reach the mapped list.
            if (extras != null) {
                val orDefault = extras.getOrDefault("targeted_device", "")
                if (orDefault != null && orDefault.equals("android", true)) {
                    androidCards.add(card)
                }
            }
        }
        // Iterates androidCards, so impressions are logged only for cards targeted at
        // Android.
        for (card2 in androidCards) {
            card2.logImpression()
        }
        val items = owner.mapper.map(androidCards)
        // Only cards that passed the "android" check are mapped into cardsState.
        owner.cardsState.value = items
    }
}
