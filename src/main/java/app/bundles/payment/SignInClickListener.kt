/*
 * Dialog button listener that dismisses the dialog first, then opens the sign-in flow with the
 * fragment's navigation controller and the given context.
 */
package app.bundles.payment

import android.content.Context
import android.content.DialogInterface
import app.navigation.LoginFlowFactory

class SignInClickListener(private val fragment: BundlePaymentOptionsFragment, private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        LoginFlowFactory.openSignIn(fragment.navigationController, context)
    }
}
