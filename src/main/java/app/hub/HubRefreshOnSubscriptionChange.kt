package app.hub

import hub.HubNavigationEvent
import app.events.SubscriptionChangedEvent
// import hub.HubNavigationEvent: imported above (a second identical import is a conflict for Kotlin 2)

/**
 * Emits a reload navigation event on a [SubscriptionChangedEvent].
 */
class HubRefreshOnSubscriptionChange(
    private val hub: HubViewModel
) : (SubscriptionChangedEvent) -> Unit {
    override fun invoke(event: SubscriptionChangedEvent) {
        // Only notifies observers of a reload; no newspapers are loaded here.
        hub.navigationEvents.postValue(HubNavigationEvent.Reload())
    }
}
