package app.signin

import android.app.Activity
import app.accounts.AccountProvider
import app.twitter.TwitterAuthenticator
import com.evsanor.android.core.Service
import io.reactivex.disposables.Disposable

/**
 * A social network's sign-in (Twitter) under its id, its button title and its onboarding title;
 * its [authenticator] does the network's own sign-in, which this build does not carry.
 */
class SocialAuthProvider(id: String, title: String, val onboardingTitle: String) : UnavailableProvider(id, title) {
    var authenticator: TwitterAuthenticator? = null

    override fun authorize(
        activity: Activity, service: Service, linkExisting: Boolean,
        externalId: String?, callback: AccountProvider.AccountProviderCallback
    ): Disposable? {
        val auth = authenticator
        return if (auth != null) auth.authorize(activity, callback) else super.authorize(activity, service, linkExisting, externalId, callback)
    }
}
