/*
 * Builds a new MapController on each get() from the billing state its untyped provider supplies,
 * cast to BillingState.
 */
package app.maps

import dagger.internal.Factory
import javax.inject.Provider
import app.catalog.BillingState

/**
 * The map controller.
 */
class MapControllerFactory(
    private val billingState: Provider<*>
) : Factory<MapController> {

    override fun get(): MapController {
        val billingStateValue = billingState.get() as BillingState
        return MapController(billingStateValue)
    }
}
