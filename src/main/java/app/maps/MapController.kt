package app.maps

import app.catalog.BillingState

/**
 * The map of places (hotspots) where issues can be read, by the account's billing state.
 */
class MapController(
    val billingState: BillingState
)
