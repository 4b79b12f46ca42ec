package app.accountlink

import app.catalog.CancelBundleTask
import app.di.ServiceLocator
import app.issue.IdleAwareActivity.ReloadEvent
import android.content.Context
import android.widget.Toast
import app.billing.BillingManager
import app.books.QueryPurchasesSubscriber
import app.web.BaseFragment
import com.android.billingclient.api.BillingClient
import com.nacion2.xalokpaper2.R
import bus.EventBus
import feedback.FeedbackListener
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The account screen of the signed-in user. Its controls hand their [AccountAction]s to
 * [dispatch], which runs them for the active service.
 */
class AccountFragment : BaseFragment() {

    fun dispatch(action: AccountAction) {
        val locator = ServiceLocator.getInstance()
        val service = locator.serviceManager.activeService
        when (action) {
            AccountAction.SignIn -> pageController.openAuthorization(dialogRouter, false, false, null)
            AccountAction.SignOut -> {
                // Unregistering asks the server, so it runs off the main thread.
                subscription.add(
                    Completable.fromAction { locator.authorizationManager.deauthorize(service, false) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ finish() }, { Timber.e(it) })
                )
            }
            AccountAction.RestorePurchases -> subscription.add(restorePurchases(requireContext()))
            AccountAction.ManageSubscription -> pageController.openUrl(
                activity,
                "https://play.google.com/store/account/subscriptions?package=" + requireContext().packageName
            )
            AccountAction.ContactSupport -> FeedbackListener(requireContext(), null).onClick(null, 0)
            is AccountAction.CancelBundle -> {
                if (service == null) return
                subscription.add(
                    Completable.fromAction(CancelBundleTask(action.productId, service))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // The bundles change with the cancelled one: they are loaded again.
                        .subscribe({ EventBus.post(ReloadEvent()) }, { Timber.e(it) })
                )
            }
        }
    }

    companion object {
        /**
         * Asks the store for the purchases it holds (in-app and subscriptions, one answer each): with
         * none the reader is told there is nothing to restore; otherwise the bundles' sync loads the
         * purchases and bundles again on a reload.
         */
        @JvmStatic
        fun restorePurchases(context: Context): io.reactivex.disposables.Disposable {
            val appContext = context.applicationContext
            val purchases = io.reactivex.rxjava3.core.Observable
                .create(QueryPurchasesSubscriber(BillingManager(BillingClient.newBuilder(appContext).build())))
                .take(2)
                .flatMapIterable { it }
                .toList()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ restored ->
                    if (restored.isEmpty()) {
                        Toast.makeText(appContext, R.string.restore_purchases_nothing_to_restore, Toast.LENGTH_SHORT).show()
                    } else {
                        EventBus.post(ReloadEvent())
                    }
                }, { Timber.e(it) })
            return io.reactivex.disposables.Disposables.fromAction { purchases.dispose() }
        }
    }
}
