/*
 * Shows an ErrorEvent as an alert dialog whose two buttons and cancel run the event's actions.
 */
package app.ui2

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

fun ErrorEvent.showDialog(activity: FragmentActivity?) {
    // No dialog is shown without a live activity that is not finishing.
    if (activity == null || activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveAction.name, PositiveClickListener(this))
        .setNegativeButton(negativeAction.name, NegativeClickListener(this))
        .setOnCancelListener(CancelListener3(this))
        .show()
}
