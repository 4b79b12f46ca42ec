package app.signin

import android.app.Activity
import android.content.Context
import app.accounts.AccountProvider
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import io.reactivex.disposables.Disposable

/**
 * Going on as a guest: no outside account and no key to register; the sign-in ends at once and a
 * callback that is also a [AccountProvider.Listener] hears it completed. There is no account to
 * manage.
 */
class GuestAuthProvider : AccountProvider("guest") {
    override fun title(): String = "Guest"

    override fun backgroundColor(): Int = R.color.library_login_bg

    override fun textColor(): Int = R.color.colorOnPrimary

    override fun icon(): Int = R.drawable.ic_library

    override fun contentDescription(context: Context): String = context.getString(R.string.auth_guest)

    override fun authorize(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: AccountProviderCallback
    ): Disposable? {
        (callback as? AccountProvider.Listener)?.onCompleted()
        return null
    }

    override fun manageAccount(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: Callback
    ): Disposable? {
        callback.onCancel()
        return null
    }
}
