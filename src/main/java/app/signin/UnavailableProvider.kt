package app.signin

import android.app.Activity
import android.content.Context
import app.accounts.AccountProvider
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import io.reactivex.disposables.Disposable

/**
 * A sign-in provider whose account system lives in an SDK this build does not carry (Google,
 * Facebook, Twitter): it keeps its place and look on the sign-in screen, and any sign-in or link
 * with it ends at once with "not available".
 */
abstract class UnavailableProvider(id: String, private val title: String) : AccountProvider(id) {
    override fun title(): String = title

    override fun backgroundColor(): Int = R.color.library_login_bg

    override fun textColor(): Int = R.color.colorOnPrimary

    override fun icon(): Int = R.drawable.ic_library

    override fun contentDescription(context: Context): String =
        context.getString(R.string.auth_provider_unavailable, title)

    override fun authorize(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: AccountProviderCallback
    ): Disposable? {
        callback.onError(activity.getString(R.string.auth_provider_unavailable, title))
        return null
    }

    override fun manageAccount(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: Callback
    ): Disposable? {
        callback.onError(activity.getString(R.string.auth_provider_unavailable, title))
        return null
    }
}
