package common

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.ui2.ErrorEvent

/**
 * Shows [event] as an alert on [activity]: its title and message, the positive action's button and
 * the negative action's button, each running its callback (a null callback only closes the
 * dialog). Cancelling the dialog runs the negative action. Nothing is shown without a live
 * activity.
 */
fun show2(event: ErrorEvent, activity: Activity?) {
    if (activity == null || activity.isFinishing) {
        return
    }
    AlertDialog.Builder(activity)
        .setTitle(event.title)
        .setMessage(event.message)
        .setPositiveButton(event.positiveAction.name) { _, _ -> event.positiveAction.callback?.run() }
        .setNegativeButton(event.negativeAction.name) { _, _ -> event.negativeAction.callback?.run() }
        .setOnCancelListener { event.negativeAction.callback?.run() }
        .show()
}
