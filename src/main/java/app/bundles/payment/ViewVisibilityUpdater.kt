/*
 * Hides the sign-in view when the user is signed in or accounts are enabled, and shows it
 * otherwise. A null value counts as not signed in.
 */
package app.bundles.payment

import android.view.View

class ViewVisibilityUpdater(private val fragment: BundlePaymentOptionsFragment) : (Boolean?) -> Unit {
    override fun invoke(signedIn: Boolean?) {
        fragment.signInView?.visibility = if (signedIn == true || fragment.viewModel.settings.account.enabled) View.INVISIBLE else View.VISIBLE
    }
}
