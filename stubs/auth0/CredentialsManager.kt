// Stand-in: Auth0's credentials manager (com.auth0.android), a sign-in host not part of this
// build. Only the called members are here. It stores nothing: there are never valid credentials.
package com.auth0.android.authentication.storage

import android.content.Context
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials

class SharedPreferencesStorage(val context: Context)

class CredentialsManagerException(message: String) : Exception(message)

class CredentialsManager(
    val authenticationClient: AuthenticationAPIClient,
    val storage: SharedPreferencesStorage,
) {
    fun hasValidCredentials(): Boolean = false

    fun getCredentials(callback: Callback<Credentials, CredentialsManagerException>) {
        callback.onFailure(CredentialsManagerException("No credentials were previously set."))
    }
}
