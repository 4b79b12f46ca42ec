package app.services

import app.core.AuthenticationService

/**
 * The signed-in account's subscriptions, as its authentication tells them.
 */
class SubscriptionHolder(
    val authenticationService: AuthenticationService
)
