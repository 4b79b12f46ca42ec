package app.issues

import android.content.Context
import app.core.AuthenticationService

/**
 * The signed-in account's access to content, for the content manager.
 */
class ContentAccess(
    val context: Context,
    val authenticationService: AuthenticationService
)
