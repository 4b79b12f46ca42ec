/*
 * Starts an Auth0 login in the browser as soon as the fragment's view exists. The client id and
 * domain are read from the app config when the fragment is constructed. startLogin then adds the
 * scope, an optional audience and the app's scheme, and hands a LoginCallback to the web auth
 * provider. That callback only logs the outcome.
 */
package account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.di.ServiceLocator
import logging.Logger
import app.web.BaseFragment as BaseFragment2

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.nacion2.xalokpaper2.R

class LoginFragment : BaseFragment2() {
    val settings = ServiceLocator.getInstance().appConfig
    val auth0 = Auth0(settings.auth0Config().clientId(), settings.auth0Config().domain())

    fun startLogin() {
        val audience = settings.auth0Config().audience()
        val scope = settings.auth0Config().scope()

        // If the configured scope is empty, it falls back to "openid profile email".
        val loginBot = WebAuthProvider.login(auth0).withScope(scope.ifEmpty { "openid profile email" })
        // The audience is applied only when the configured value is non-empty.
        if (audience.isNotEmpty()) {
            loginBot.withAudience(audience)
        }
        // The scheme string resource becomes the callback scheme the browser returns to after
        // login.
        val returnToUrl = requireActivity().getString(R.string.scheme)
        val loginWithBrowser = loginBot.withScheme(returnToUrl)
        loginWithBrowser.start(requireActivity(), LoginCallback())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is an empty frame, because the fragment shows no UI of its own.
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startLogin()
    }

    class LoginCallback : Callback<Credentials, AuthenticationException> {
        override fun onSuccess(credentials: Credentials) {
            Logger.tag("Auth0 Credentials")
            // Only a fixed message is logged, and the received credentials are not kept or passed
            // on.
            Logger.log("Credentials received")
        }

        override fun onFailure(objectId: AuthenticationException) {
            Logger.tag("Auth0 Authentication")
            Logger.log(objectId.getDescription())
        }
    }
}
