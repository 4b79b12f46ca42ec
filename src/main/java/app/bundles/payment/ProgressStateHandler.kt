/*
 * Drives a progress dialog and the finishing of the bundle payment fragment from result states.
 * The dialog is held in a shared Ref, so the instance opened on an EmptyMatrix state can be hidden
 * by a later call. A success result first shows a toast or purchase feedback that depends on the
 * event type, then hides the dialog and finishes the fragment.
 */
package app.bundles.payment

import android.app.ProgressDialog
import android.widget.Toast
import app.di.ServiceLocator
import app.ui2.EmptyMatrix
import app.ui2.ResultState
import app.ui2.SuccessResult
import kotlin.jvm.internal.Ref
import app.publication.PurchaseEvent
import app.publication.PurchaseEventUtils
import app.issue.IdleAwareActivity
import com.nacion2.xalokpaper2.R

class ProgressStateHandler(private val progressDialogRef: Ref.ObjectRef<ProgressDialog?>, private val fragment: BundlePaymentOptionsFragment) : (ResultState) -> Unit {
    override fun invoke(result: ResultState) {
        val state: Any = result
        when {
            // An EmptyMatrix state opens a processing dialog with an empty title and stores it in
            // the shared reference.
            result is EmptyMatrix -> progressDialogRef.element = ProgressDialog.show(fragment.activity, "", ServiceLocator.getInstance().appContext.getText(R.string.dlg_processing))
            state is Error -> {
                progressDialogRef.element?.hide()
                fragment.finish()
                Toast.makeText(fragment.activity, state.message, Toast.LENGTH_SHORT).show()
            }
            result is SuccessResult -> {
                when (val value = result.data) {
                    is PurchaseEvent.RestoreEmpty -> Toast.makeText(fragment.activity, R.string.restore_purchases_nothing_to_restore, Toast.LENGTH_SHORT).show()
                    is PurchaseEvent.PurchaseSuccess -> (fragment.activity as IdleAwareActivity?)?.let { PurchaseEventUtils.showPurchaseSuccess(value, it) }
                    is PurchaseEvent.PurchaseFailure -> (fragment.activity as IdleAwareActivity?)?.let { PurchaseEventUtils.showPurchaseError(value, it) }
                }
                // The dialog is hidden only after feedback is shown, and a null reference is
                // skipped.
                progressDialogRef.element?.hide()
                fragment.finish()
            }
        }
    }
}
