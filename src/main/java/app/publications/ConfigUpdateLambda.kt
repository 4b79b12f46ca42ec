/*
 * Stores a subscription state on the owner's order state, then signals the download prompt.
 */
package app.publications

import app.ui2.SubscriptionState

class ConfigUpdateLambda(private val owner: PublicationViewModel) : (SubscriptionState) -> Unit {
    override fun invoke(state: SubscriptionState) {
        val cloudReadSettings = owner.orderState
        // With no order state, the value is dropped but the prompt still shows.
        cloudReadSettings?.serviceInfo = state
        owner.showDownloadPrompt.setValue(true)
    }
}
