/*
 * Library sign-in provider that reuses the base browser flow. authenticate appends the app's
 * return URL to the authorization URI through ReturnUrlMapper. onActivityResult reads the returned
 * intent and reports success or failure through the callback saved by authorize. The key passed to
 * onAuthorized is the stored authKey, or the one in shared preferences when that is null.
 */
package app.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import app.di.ServiceLocator
import app.catalog3.ProviderRegistry

class LibraryAuthProvider(id: String, title: String, onboardingTitle: String) : BaseAuthProvider(id, title, onboardingTitle) {
    override fun getIconRes() = R.drawable.ic_library

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null intent, or one without extras, is read as an empty bundle, so every flag below
        // falls back to its default.
        val bundle: Bundle = data?.extras ?: Bundle()
        // Only the exact string "1" turns the directive on; nothing here turns it off.
        if (bundle.getString("directive","") == "1") {
            ServiceLocator.getInstance().sessionManager.setDirective(true)
        }
        // Either key spelling counts, compared case-insensitively. For example, "TRUE" under
        // IsUserNew marks a new user, while absent keys default to "False".
        val isNewUser = bundle.getString("isUserNew", "False").equals("True", ignoreCase = true) ||
                bundle.getString("IsUserNew", "False").equals("True", ignoreCase = true)

        timber.log.Timber.i("Auth key is " + (if (authKey == null) "null" else "<hidden>"))
        timber.log.Timber.i("Auth key from shared preferences is " +
                (if (ServiceLocator.getInstance().sessionManager.preferences.getString("auth_request_key", null) == null) "null" else "<hidden>"))
        // Falls back to the stored "auth_request_key" when authKey is null, for instance on an
        // instance whose authorize did not run.
        val key = authKey ?: ServiceLocator.getInstance().sessionManager.preferences.getString("auth_request_key", null)
        // With no key from either source, the method returns without calling the callback.
        if (key != null) {
            // An error_code query parameter on the returned URI takes precedence over the key and
            // is reported as a generic error.
            if (data != null && data.data?.queryParameterNames?.contains("error_code") == true) {
                timber.log.Timber.e("Auth query contains error: ${data.data?.getQueryParameter("error_code")}")
                callback?.onError("An unexpected error occurred")
            } else {
                timber.log.Timber.i("onAuthorized callback is called")
                callback?.onAuthorized(key, isNewUser)
            }
        }
    }

    override fun getHeaderColor() = R.color.library_login_bg

    override fun getBackgroundColor() = R.color.library_login_bg

    override fun getContentDescription(context: Context): String {
        return "FT"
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
        // Each emitted pair of URI and key is rewritten so that the authorization URI carries the
        // returnUrl parameter.
        val single = super.authenticate(context, service, login, key, authType, isRegister, isAuthorizedPreviously)
        val apiSingle = io.reactivex.internal.operators.single.SingleMap<Any?, Any?>(single, MapFunction(0, ReturnUrlMapper(context)))
        return apiSingle
    }
}
