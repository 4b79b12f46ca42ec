package app.search

import android.content.Context
import app.core.AuthenticationService

/**
 * Searches of publications and articles on the server for the signed-in account.
 */
class SearchRepository(
    val context: Context,
    val authenticationService: AuthenticationService
)
