package app.bundles.payment

import android.app.ProgressDialog
import androidx.lifecycle.Observer
import com.nacion2.xalokpaper2.R
import kotlin.jvm.internal.Ref

/**
 * Shows a processing dialog while the model's purchase step runs and hides it after; the dialog is
 * kept in [dialogRef] so that a later update hides the one shown.
 */
class ProgressObserver(
    private val dialogRef: Ref.ObjectRef<ProgressDialog>,
    private val fragment: BundlePaymentOptionsFragment
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            if (dialogRef.element == null) {
                val activity = fragment.activity ?: return
                dialogRef.element = ProgressDialog.show(activity, "", activity.getText(R.string.dlg_processing))
            }
        } else {
            dialogRef.element?.dismiss()
            dialogRef.element = null
        }
    }
}
