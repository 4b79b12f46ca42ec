/*
 * Picks one of three actions by kind: 0 asks an AccountFragment to sign in, 1 opens the login flow
 * from a PaymentOptionsFragment, and any other value dismisses a BookPurchasePopup.
 */
package app.accountlink

import android.view.View
import app.navigation.LoginFlowFactory
import app.payment.PaymentOptionsFragment
import app.di.ServiceLocator
import app.ui.widgets.BookPurchasePopup

public class PopupClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val owner = target as AccountFragment
                owner.dispatch(AccountAction.SignIn)
            };
            1 -> {
                val owner = target as PaymentOptionsFragment
                val service = ServiceLocator.getInstance()
                val cmService = service.appConfig.appConfigSection.enabled
                // When this config section is disabled, the click does nothing.
                if (cmService) {
                    ServiceLocator.getInstance().cmService.openLogin(LoginFlowFactory.ActivityAccessor.from(owner.activity), null)
                    val router = owner.dialogRouter
                    // After login is opened, the fragment's dialog router, if there is one, is
                    // popped back to its root.
                    if (router != null) {
                        router.popUntilRoot()
                    }
                }
            };
            else -> {
                val window = target as BookPurchasePopup
                window.dismiss()
            }
        }
    }
}
