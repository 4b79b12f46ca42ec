package app.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.accounts.AccountProvider
import app.catalog3.ProviderRegistry
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A provider whose sign-in page opens in a browser (a library card, a publisher's login): its
 * name on the sign-in screen ([title]) and on the onboarding ([onboardingTitle]), the look of its
 * button, and the authorization page the app's server serves for it. The browser comes back to
 * the app through its deep link, which the activity hands to [onActivityResult].
 */
abstract class ProviderInfo(id: String, val title: String, val onboardingTitle: String) : AccountProvider(id) {

    /** The drawable of the provider's logo. */
    abstract fun getIconRes(): Int

    /** The colour of the header above the provider's sign-in page. */
    abstract fun getHeaderColor(): Int

    /** The colour of the provider's button. */
    abstract fun getBackgroundColor(): Int

    /** What a screen reader says for the provider's button. */
    abstract fun getContentDescription(context: Context): String

    /** The drawable of the provider's card (id) icon. */
    abstract fun getIdIconRes(): Int

    /** The colour of the text on the provider's button. */
    abstract fun getColorOnPrimary(): Int

    /** The provider's own colour. */
    abstract fun getColor(): Int

    /**
     * Opens [url], the provider's authorization page, for the auth request [key] in the reader's
     * browser; the browser comes back through the app's deep link, whose result reaches
     * [onActivityResult], and the outcome goes to [callback].
     */
    open fun authorize(activity: Activity, url: String, key: String, callback: AccountProviderCallback) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The provider's authorization page on the app's server for the auth request [key] and
     * service, with the login to fill in, and the key it is for.
     */
    open fun authenticate(
        context: Activity, service: Service,
        login: String?,
        key: String,
        authType: ProviderRegistry.AuthType,
        isRegister: Boolean,
        isAuthorizedPreviously: String?
    ): Single<*> {
        return Single.fromCallable {
            val builder = Uri.parse(context.getString(R.string.server_path)).buildUpon()
                .appendPath("auth")
                .appendPath(id)
                .appendQueryParameter("key", key)
                .appendQueryParameter("serviceId", service.id.toString())
                .appendQueryParameter("authType", authType.name)
                .appendQueryParameter("register", isRegister.toString())
            if (login != null) {
                builder.appendQueryParameter("login", login)
            }
            if (isAuthorizedPreviously != null) {
                builder.appendQueryParameter("authorizedPreviously", isAuthorizedPreviously)
            }
            Pair<Uri, String?>(builder.build(), key)
        }
    }

    override fun title(): String = title

    override fun backgroundColor(): Int = getBackgroundColor()

    override fun textColor(): Int = getColorOnPrimary()

    override fun icon(): Int = getIconRes()

    override fun contentDescription(context: Context): String = getContentDescription(context)

    /** Opens the provider's authorization page for a new auth request; its key comes back through [callback]. */
    override fun authorize(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: AccountProviderCallback
    ): Disposable {
        val authType = if (linkExisting) ProviderRegistry.AuthType.LINK else ProviderRegistry.AuthType.SIGN_IN
        return open(activity, service, externalId, authType, callback)
    }

    /** Links the provider account to the service's account; the auth key is the result. */
    override fun manageAccount(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: Callback
    ): Disposable {
        return open(activity, service, externalId, ProviderRegistry.AuthType.LINK, object : AccountProviderCallback {
            override fun onAuthKeyReceived(authKey: String, fromRecovery: Boolean) {
                callback.onSuccess(authKey, linkExisting)
            }

            override fun onError(message: String) {
                callback.onError(message)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(
        activity: Activity, service: Service, login: String?,
        authType: ProviderRegistry.AuthType, callback: AccountProviderCallback
    ): Disposable {
        val key = java.util.UUID.randomUUID().toString()
        return (authenticate(activity, service, login, key, authType, false, null) as Single<Pair<Uri, String?>>)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                authorize(activity, page.first.toString(), page.second ?: key, callback)
            }, { error ->
                callback.onError(error.message ?: "")
            })
    }
}
