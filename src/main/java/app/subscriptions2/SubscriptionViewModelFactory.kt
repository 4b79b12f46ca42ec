package app.subscriptions2

import dagger.internal.Factory
import javax.inject.Provider
import app.ui2.StringResolver

/**
 * The subscriptions screen's view model, a new one per call.
 */
class SubscriptionViewModelFactory(
    private val resourcesManager: Provider<*>
) : Factory<SubscriptionViewModel> {

    override fun get(): SubscriptionViewModel = SubscriptionViewModel(
        resourcesManager.get() as StringResolver
    )
}
