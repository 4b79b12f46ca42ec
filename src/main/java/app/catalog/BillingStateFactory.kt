/*
 * Builds a new BillingState on each get, wrapping whatever BillingRepository the untyped provider
 * yields at that call, cast without a check.
 */
package app.catalog

import dagger.internal.Factory
import javax.inject.Provider
import app.core.BillingRepository

/**
 * The billing state.
 */
class BillingStateFactory(
    private val billingRepository: Provider<*>
) : Factory<BillingState> {

    override fun get(): BillingState {
        val billingRepositoryValue = billingRepository.get() as BillingRepository
        return BillingState(billingRepositoryValue)
    }
}
