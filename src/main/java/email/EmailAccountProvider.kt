package email

import android.app.Activity
import android.content.Context
import app.accounts.AccountProvider
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import io.reactivex.disposables.Disposable

/**
 * Sign-in with the email and password of the app's own account. It has no outside system: the
 * sign-in screen opens its form (or sign-up) for it, so there is nothing for it to start here.
 */
class EmailAccountProvider(private val context: Context) : AccountProvider(ID) {

    override fun title(): String = context.getString(R.string.authorization_user_name)

    override fun backgroundColor(): Int = R.color.colorOnPrimary

    override fun textColor(): Int = R.color.library_color

    override fun icon(): Int = R.drawable.email_optin

    override fun contentDescription(context: Context): String =
        context.getString(R.string.authorization_user_name)

    /** The form signs in; nothing runs in the background. */
    override fun authorize(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: AccountProvider.AccountProviderCallback
    ): Disposable? = null

    /** The app's own account needs no linking: the reader goes on with it. */
    override fun manageAccount(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: AccountProvider.Callback
    ): Disposable? {
        callback.onCancel()
        return null
    }

    companion object {
        const val ID = "email"
    }
}
