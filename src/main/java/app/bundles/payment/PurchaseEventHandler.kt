/*
 * Routes each purchase event for the bundle payment fragment to a UI action. Result events finish
 * the fragment with the event's result code. Navigation events open sign-up, purchase or a premium
 * confirmation through the shared cmService and the fragment's dialog router. Success and failure
 * events show feedback on the hosting IdleAwareActivity. Product events reuse a library helper
 * cached on the fragment. Dialog-open and error events appear only while the fragment is not
 * finishing, and an error dialog offers retry or cancel actions.
 */
package app.bundles.payment

import android.app.AlertDialog
import android.os.Bundle
import device.DeviceInfo
import app.di.ServiceLocator
import app.dialogs.DialogClickAdapter
import app.dialogs.DialogHelper
import app.issue.IdleAwareActivity
import app.publication.PurchaseEvent
import app.publication.PurchaseEventUtils
import app.ui2.NoOpFragmentLambda2
import com.nacion2.xalokpaper2.R

class PurchaseEventHandler(private val fragment: BundlePaymentOptionsFragment) : (PurchaseEvent) -> Unit {
    override fun invoke(event: PurchaseEvent) {
        when (event) {
            is PurchaseEvent.ActivityResultEvent -> fragment.finishWithResult(event.resultCode, null)
            is PurchaseEvent.DialogEvent -> fragment.dialogRouter
            is PurchaseEvent.NavigationEvent -> {
                val target = event.target
                val code = event.code
                // Declared var because the premium confirmation branch may replace a null bundle
                // with a new one.
                var bundle = event.bundle
                when (target) {
                    PurchaseEvent.NavigationTarget.SUBSCRIBE -> ServiceLocator.getInstance().cmService.openSignUp(fragment.dialogRouter, bundle, code)
                    PurchaseEvent.NavigationTarget.PURCHASE -> ServiceLocator.getInstance().cmService.openPurchase(fragment.dialogRouter, bundle, code, fragment)
                    PurchaseEvent.NavigationTarget.PREMIUM_CONFIRMATION -> {
                        val loginFlow = ServiceLocator.getInstance().cmService
                        val dialog = fragment.dialogRouter
                        // Only a code other than -1 is stored, under requestForResult, and a
                        // bundle is created if needed. For example, code 5 with a null bundle
                        // yields a new bundle holding requestForResult = 5. Code -1 passes the
                        // bundle through unchanged, even if it is null.
                        if (code != -1) {
                            if (bundle == null) bundle = Bundle()
                            bundle.putInt("requestForResult", code)
                        }
                        val premiumDialog = loginFlow.fragmentFactory.createPremiumConfirmationFragment(bundle)
                        // Tablets show the confirmation as a dialog, phones push it into the router
                        if (DeviceInfo.isTablet()) {
                            // If the router or its child fragment manager is null, nothing is
                            // shown.
                            dialog?.childFragmentManager?.let { premiumDialog.show(it, "PremiumConfirmationFragment") }
                        } else dialog?.addFragment(premiumDialog, null, NoOpFragmentLambda2)
                    }
                }
            }
            is PurchaseEvent.PurchaseSuccess -> (fragment.activity as IdleAwareActivity?)?.let { PurchaseEventUtils.showPurchaseSuccess(event, it) }
            is PurchaseEvent.PurchaseFailure -> (fragment.activity as IdleAwareActivity?)?.let { PurchaseEventUtils.showPurchaseError(event, it) }
            is PurchaseEvent.ProductEvent -> {
                (fragment.activity as IdleAwareActivity?)?.apply {
                    // The library helper is fetched once and cached on the fragment in
                    // pendingRegistration, so later product events reuse the same helper.
                    if (fragment.pendingRegistration == null) {
                        fragment.pendingRegistration = ServiceLocator.getInstance().getLibraryHelper(this)
                    }
                    val libraryHop = fragment.pendingRegistration
                    if (libraryHop != null) {
                        // Each product event points the helper at a fresh RegistrationCallback for
                        // that event before the product is shown.
                        libraryHop.secondCallback = RegistrationCallback(event, fragment)
                        PurchaseEventUtils.showProduct(event, libraryHop)
                    }
                }
            }
            is PurchaseEvent.DialogOpenEvent -> if (!fragment.isFinishing) DialogHelper.show(fragment.requireActivity(), event.data, ArticleViewModel(event))
            is PurchaseEvent.ErrorEvent -> if (!fragment.isFinishing) AlertDialog.Builder(fragment.requireActivity())
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_contacting_server)
                .setPositiveButton(R.string.btn_retry, DialogClickAdapter(ErrorRetryAction(fragment, event)))
                .setNegativeButton(R.string.btn_cancel, DialogClickAdapter(ErrorCancelAction(fragment)))
                .show()
        }
    }
}
