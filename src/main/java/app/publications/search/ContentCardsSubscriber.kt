/*
 * Reacts to Braze content card updates. It keeps only captioned image cards and stores them on the
 * repository, then narrows them to cards whose extras target Android. It logs an impression for
 * each of those and publishes their mapped hub items to the repository's state flow.
 */
package app.publications.search

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

internal class ContentCardsSubscriber(
    private val owner: BrazeCardsRepository,
) : IEventSubscriber<ContentCardsUpdatedEvent> {
    override fun trigger(event: ContentCardsUpdatedEvent) {
        val allCards = event.allCards
        val captionedCards = ArrayList<CaptionedImageCard>()
        for (next in allCards) {
            if (next is CaptionedImageCard) {
                captionedCards.add(next)
            }
        }
        // owner.cards gets every captioned card, including cards not marked for Android.
        owner.cards = captionedCards
        val androidCards = ArrayList<CaptionedImageCard>()
        for (card in captionedCards) {
            val extras = card.extras
            if (extras != null) {
                // A missing key yields an empty string, and the comparison ignores case, so
                // "Android" and "ANDROID" also pass.
                val targetedDevice = extras.getOrDefault("targeted_device", "")
                if (targetedDevice != null && targetedDevice.equals("android", true)) {
                    androidCards.add(card)
                }
            }
        }
        // Iterates androidCards, so impressions are logged only for cards targeted at
        // Android.
        for (card in androidCards) {
            card.logImpression()
        }
        val items = owner.mapper.map(androidCards)
        // Collectors see the new list unless it equals the current value, because a state flow
        // skips equal updates.
        owner.cardsState.value = items
    }
}
