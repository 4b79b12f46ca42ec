/*
 * Routes a dialog click by kind. Kind 0 restarts an OrderHelper's order at most once, guarded by a
 * shared MutableRef flag. Any other kind opens a connection error dialog for an IxnoTorFragment,
 * with a retry callback bound to the given subscription.
 */
package app.ui2

import android.content.DialogInterface
import lanlerix.IxnoTorSubscription
import app.callbacks.ConnectionRetryCallback
import app.dialog.IxnoTorFragment as ItemListFragment

class DialogClickListener : DialogInterface.OnClickListener {

    val kind: Int
    val target: Any?
    val payload: Any?

    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val reader = target as OrderHelper
                @Suppress("UNCHECKED_CAST")
                val ref = payload as MutableRef<Boolean>
                // Handle the click only once
                if (!ref.value) {
                    // The flag is set before the finishing check, so a click while the activity is
                    // finishing still uses up the single attempt.
                    ref.value = true
                    if (!reader.activity.isFinishing) {
                        dialog!!.dismiss()
                        // The in-progress flag is cleared before beginOrder is called.
                        reader.isOrderInProgress = false
                        reader.beginOrder()
                    }
                }
            }
            else -> {
                val fragment = target as ItemListFragment
                val item = payload as IxnoTorSubscription
                val connectionDialog = ConnectionErrorDialog(fragment.activity)
                connectionDialog.listener = ConnectionRetryCallback(fragment, item)
                // The listener is assigned first, so it is in place when onConnectionChecked runs.
                connectionDialog.onConnectionChecked()
            }
        }
    }
}
