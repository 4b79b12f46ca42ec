package app.navigation

import app.providers.AppConfiguration

/**
 * Starts the sign-in where a screen needs it, through the login flow.
 */
class LoginFlowHelper(
    val appConfiguration: AppConfiguration,
    val loginFlow: LoginFlowFactory
)
