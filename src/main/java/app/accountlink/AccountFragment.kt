package app.accountlink

import app.catalog.CancelBundleTask
import app.di.ServiceLocator
import app.issue.IdleAwareActivity.ReloadEvent
import app.web.BaseFragment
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
            // The bundles' sync loads the purchases and bundles again on a reload.
            AccountAction.RestorePurchases -> EventBus.post(ReloadEvent())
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
}
