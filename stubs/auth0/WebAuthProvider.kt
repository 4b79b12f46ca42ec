// Stand-in: Auth0's web authentication (com.auth0.android.provider.WebAuthProvider) and its
// AuthenticationException, a sign-in host that is not part of this build. Only the members the app
// calls are here. The hosted login page is not here: a login keeps the scope, audience and scheme it
// is given and, started, fails at once with an AuthenticationException, so no credentials come back.
package com.auth0.android.provider

import android.app.Activity
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials

object WebAuthProvider {

    @JvmStatic
    fun login(account: Auth0): Builder = Builder(account)

    class Builder(val account: Auth0) {
        var scope: String? = null
        var audience: String? = null
        var scheme: String? = null

        fun withScope(scope: String): Builder = apply { this.scope = scope }

        fun withAudience(audience: String): Builder = apply { this.audience = audience }

        fun withScheme(scheme: String): Builder = apply { this.scheme = scheme }

        /** The hosted login cannot be opened here: [callback] gets its failure at once. */
        fun start(context: Activity, callback: Callback<Credentials, AuthenticationException>) {
            callback.onFailure(AuthenticationException("a0.browser_not_available", "Auth0's hosted login is not available"))
        }
    }
}
