/*
 * Guardian sign-in provider. authenticate prepares a fresh session and the deep-link redirect URI,
 * then returns a Single driven by GuardianAuthOnSubscribe. onActivityResult turns the browser's
 * return into a callback result through an Rx chain: a SignupRequest callable runs on the io
 * scheduler, and its output is sent to the signup request through GuardianSignupFunction. The
 * response's authKey is then extracted, and on the main thread GuardianTokenHandler reports it.
 * Any error in the chain is logged and reported as a generic failure.
 */
package app.signin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import app.catalog.SignupUrlBuilder
import app.di.ServiceLocator
import com.google.gson.JsonElement
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import du.SessionState
import ou.Repository
import app.catalog3.ProviderRegistry
import app.providers.AppConfiguration
import java.net.URI

class GuardianAuthProvider : BaseAuthProvider(ORGANIZATION_ID, ORGANIZATION_NAME, ORGANIZATION_NAME) {
    val settings: AppConfiguration = ServiceLocator.getInstance().appConfig
    var session: SessionState? = null
    var repository: Repository? = null
    var redirectUri: URI? = null

    override fun getIconRes() = R.drawable.ic_library

    @SuppressLint("CheckResult")
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val signup = io.reactivex.internal.operators.single.SingleFromCallable<Any?>(SignupRequest(data, this)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        val response = io.reactivex.internal.operators.single.SingleFlatMap<Any?, Any?>(signup, FlatMapFunction(0, GuardianSignupFunction as (Any?) -> Any?))
        // observeOn moves only the token and error handling to the main thread, so the callback
        // runs there while the callable and the request stay on io.
        val keySingle = io.reactivex.internal.operators.single.SingleMap<Any?, Any?>(response, DispatchConsumer(0, GuardianAuthKeyFunction)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Errors from every stage end here, including a response without authKey. They are logged,
        // then reported to the callback as one generic message.
        val errorHandler: (Throwable) -> Unit = { e ->
            GuardianErrorHandler(e)
            callback?.onError("An unexpected error occurred")
        }
        keySingle.subscribe(
            io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(
                ConsumerDispatch(0, GuardianTokenHandler(data, this) as (Any?) -> Any?),
                ActionDispatch(0, errorHandler)
            )
        )
    }

    override fun getHeaderColor() = R.color.library_login_bg

    override fun getBackgroundColor() = R.color.library_login_bg

    override fun getContentDescription(context: Context): String {
        return "Guardian"
    }

    override fun getIdIconRes() = R.drawable.ic_library_id_icon
    override fun getColorOnPrimary() = R.color.colorOnPrimary
    override fun getColor() = R.color.library_color

    override fun authenticate(
        context: Activity, service: Service,
        login: String?,
        key: String,
        authType: ProviderRegistry.AuthType,
        isRegister: Boolean,
        isAuthorizedPreviously: String?
    ): io.reactivex.Single<*> {
        session = SessionState(0)
        redirectUri = URI(
            context.getString(R.string.scheme) + "://"
                    + context.getString(R.string.deeplink_host)
        )

        // SingleCreate defers the work: GuardianAuthOnSubscribe receives this provider and the key
        // only when the Single is subscribed.
        return io.reactivex.internal.operators.single.SingleCreate<Any?>(GuardianAuthOnSubscribe(this, key))
    }

    object GuardianAuthKeyFunction : (JsonElement) -> String {
        /**
         * Throws if the response is not an object or has no string authKey. The exception then
         * reaches the error handler in onActivityResult.
         */
        override fun invoke(it: JsonElement): String =
            it.asJsonObject.get("authKey").asString
    }

    object GuardianErrorHandler : (Throwable) -> Unit {
        /**
         * Errors are only logged here; onActivityResult reports them to the callback via onError.
         */
        override fun invoke(it: Throwable) {
            timber.log.Timber.e(it)
        }
    }

    class GuardianTokenHandler(private val data: Intent?, private val callback: GuardianAuthProvider) : (String?) -> Unit {
        override fun invoke(accessToken: String?) {
            if (accessToken != null) {
                // A null token reports nothing to the callback. A non-null token is still treated
                // as a failure when the returned URI carries an error_code query parameter.
                if (data != null && data.data?.queryParameterNames?.contains("error_code") == true) {
                    callback.callback?.onError("An unexpected error occurred")
                } else {
                    callback.callback?.onAuthorized(accessToken, false)
                }

            }
            // Only whether the token was null is logged, never the token itself.
            timber.log.Timber.d("accessToken " + (if (accessToken == null) "null" else "<hidden>"))

        }
    }

    object GuardianSignupFunction : (String) -> io.reactivex.Single<*> {
        override fun invoke(it: String): io.reactivex.Single<*> {
            // The request is built from the current service, the organization id, the received
            // value and the "signup" literal. FlatMapFunction flattens the returned Single into
            // the chain.
            return SignupUrlBuilder.request(
                ServiceLocator.getInstance().serviceManager.getCurrentService(),
                ORGANIZATION_ID,
                it,
                "signup",
                false
            )
        }
    }

    companion object {
        /**
         * The same value serves as the provider id and as the organization sent with signup
         * requests.
         */
        private const val ORGANIZATION_ID = "theguardian"
        private const val ORGANIZATION_NAME = "Guardian"
    }
}
