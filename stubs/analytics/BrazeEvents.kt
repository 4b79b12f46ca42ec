// Stand-in for the Braze SDK's content-card events (com.braze:android-sdk-base; see Braze.kt for
// why). Only the members the app calls.
package com.braze.events

import com.braze.models.cards.Card

/** A subscriber to one kind of Braze event. */
fun interface IEventSubscriber<T> {
    fun trigger(event: T)
}

/** The content cards the SDK holds, as given to it. */
class ContentCardsUpdatedEvent(val allCards: List<Card>)
