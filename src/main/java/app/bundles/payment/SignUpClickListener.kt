/*
 * Dialog button listener that opens sign-up with the router taken from the given context, and
 * dismisses the dialog afterwards.
 */
package app.bundles.payment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import app.navigation.LoginFlowFactory

class SignUpClickListener(private val fragment: BundlePaymentOptionsFragment, private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // The bundle turns the discount promocode flag off, and -1 is passed as the request code.
        fragment.navigationController.openSignUp(LoginFlowFactory.ActivityAccessor.getRouter(context), Bundle().apply { putBoolean("apply_discount_promocode", false) }, -1)
        di.dismiss()
    }
}
