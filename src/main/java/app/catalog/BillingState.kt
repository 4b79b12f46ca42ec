package app.catalog

import app.core.BillingRepository

/**
 * The account's billing state (what it has bought) as the maps and library read it.
 */
class BillingState(
    val billingRepository: BillingRepository
)
