package app.twitter

import android.app.Activity
import app.accounts.AccountProvider
import com.nacion2.xalokpaper2.R
import io.reactivex.disposables.Disposable

/**
 * Twitter's own sign-in (its SDK's OAuth flow). The Twitter SDK is not in this build: a sign-in
 * ends at once with "not available", and no key is ever given.
 */
class TwitterAuthenticator {
    fun authorize(activity: Activity, callback: AccountProvider.AccountProviderCallback): Disposable? {
        callback.onError(activity.getString(R.string.auth_provider_unavailable, "Twitter"))
        return null
    }
}
