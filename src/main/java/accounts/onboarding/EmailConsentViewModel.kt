package accounts.onboarding

import androidx.lifecycle.ViewModel
import app.analytics3.CompositeAnalyticsTracker
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The e-mail consents of the signed-in account (onboarding's EmailConsentFragment): each switch
 * the user turns is saved on the account. A saved change is recorded (ConsentRunnable); a change
 * the server refused comes back on [scope] as the option with the value to restore, so the
 * screen puts its switch back and tells the user.
 */
class EmailConsentViewModel(
    val analyticsTracker: CompositeAnalyticsTracker,
    serviceManager: ServiceManager,
) : ViewModel() {

    /** The two consents, with the analytics flag and the account field each is saved under. */
    enum class ConsentOption(val analyticsName: String, val field: String) {
        NEWS("email_news_consent", "newsDigest"),
        PROMO("email_promo_consent", "offersAndPromotions"),
    }

    /** The account the consents belong to. */
    val service: Service? = serviceManager.getCurrentService()

    var newsConsent = false
    var promoConsent = false

    private val failures = Channel<Pair<ConsentOption, Boolean>>(Channel.UNLIMITED)

    /** Refused changes: the option and the value its switch goes back to. */
    val scope: Flow<Pair<ConsentOption, Boolean>> = failures.receiveAsFlow()

    private val disposables = CompositeDisposable()

    fun onOptionSelected(option: ConsentOption, enabled: Boolean) {
        val body = JsonObject()
        body.addProperty(option.field, enabled)
        val request = ApiRequestBuilder(service, "v1/accounts/current/consents")
        request.method = "PUT"
        request.body = body.toString()
        disposables.add(
            CompletableFromSingle(request.execute())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConsentRunnable(this, option.analyticsName, enabled, option)) {
                    timber.log.Timber.e(it)
                    failures.trySend(option to !enabled)
                }
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
