/*
 * Builds a new SubscriptionHolder on each get() from the value its one provider gives, cast to
 * AuthenticationService.
 */
package app.services

import dagger.internal.Factory
import javax.inject.Provider
import app.core.AuthenticationService

/**
 * The account's subscriptions.
 */
class SubscriptionHolderFactory(
    private val authenticationService: Provider<*>
) : Factory<SubscriptionHolder> {

    override fun get(): SubscriptionHolder {
        val authenticationServiceValue = authenticationService.get() as AuthenticationService
        return SubscriptionHolder(authenticationServiceValue)
    }
}
