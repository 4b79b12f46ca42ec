// Stand-in: Auth0's authentication client and its AuthenticationException (com.auth0.android), a
// sign-in host not part of this build. Only the called members are here. It keeps the account it is given and calls no server.
package com.auth0.android.authentication

import com.auth0.android.Auth0

class AuthenticationAPIClient(val auth0: Auth0)

/** An Auth0 failure: its [code] and the [getDescription] text. */
class AuthenticationException(val code: String, private val description: String) : Exception(description) {
    fun getDescription(): String = description
}
