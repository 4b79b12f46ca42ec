/*
 * Uses target in one of two roles, depending on which interface method is called. As an RxJava
 * Function3, it casts target to a three-argument function and returns that function's result as a
 * List. As a StringCallback, it opens the login dialog from a PaymentOptionsFragment target.
 * Calling the method that does not match the target's type throws ClassCastException.
 */
package app.books

import android.os.Bundle
import app.callback.Callbacks
import app.di.ServiceLocator
import app.payment.PaymentOptionsFragment
import app.ui2.NoOpFragmentLambda2
import device.DeviceInfo
import com.evsanor.android.core.RouterFragment

// Holds either a three-argument list function or the payment screen that opens the login dialog.
internal class PaymentAuthorizationCallback(private val target: Any) :
    io.reactivex.functions.Function3<Any, Any, Any, List<*>>, Callbacks.StringCallback {

    /**
     * The combined value must be a List, or the cast throws ClassCastException.
     */
    override fun apply(p0: Any, p1: Any, p2: Any): List<*> {
        @Suppress("UNCHECKED_CAST")
        val combine = target as (Any, Any, Any) -> Any?
        return combine(p0, p1, p2) as List<*>
    }

    /**
     * The string argument is ignored. The bundle always has return_to_payment set to true.
     */
    override fun onResult(s: String?) {
        val paymentOptionsFragment = target as PaymentOptionsFragment
        val bundle = Bundle()
        bundle.putBoolean("return_to_payment", true)
        val dialogRouter: RouterFragment? = paymentOptionsFragment.dialogRouter
        // Without a dialog router nothing is shown and the call does nothing.
        if (dialogRouter != null) {
            val loginFlowFactory = ServiceLocator.getInstance().getLoginFlowFactory()
            // The request code goes into the bundle only on this path and before the dialog is
            // created from it. The payment fragment then becomes the dialog's target.
            bundle.putInt("requestForResult", 2002)
            val loginDialog = loginFlowFactory.dialogFactory.createDialog(bundle)
            loginDialog.setTargetFragment(paymentOptionsFragment)
            // On tablets the dialog is shown through the router's child fragment manager and
            // skipped if that manager is null. Otherwise it is added to the router as a fragment
            // with a no-op callback.
            if (DeviceInfo.isTablet()) {
                val childFragmentManager = dialogRouter.childFragmentManager
                if (childFragmentManager != null) {
                    loginDialog.show(childFragmentManager, "AuthorizationFragment")
                }
            } else {
                dialogRouter.addFragment(loginDialog, null, NoOpFragmentLambda2)
            }
        }
    }
}
