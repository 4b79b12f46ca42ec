package app.core

import android.content.Context
import app.providers.AppConfiguration
import app.providers.ContextHelper
import app.providers.UserSettings

/**
 * The account's authentication as the app graph builds it: the user's settings and the app's
 * registration info (device, version) with which the account signs in to the server.
 */
class AuthenticationService(
    val context: Context,
    val userSettings: UserSettings,
    val generalInfo: ContextHelper,
    val appConfiguration: AppConfiguration
)
