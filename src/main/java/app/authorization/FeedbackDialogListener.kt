/*
 * Handles a click on the authorization dialog by replacing it, once, with a yes/no prompt that
 * asks the user to send feedback with logs. shownFlag is a shared Boolean ref: the first click
 * sets it to true, dismisses the clicked dialog and shows the prompt, and later clicks do nothing.
 */
package app.authorization

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.nacion2.xalokpaper2.R
import feedback.DeclineFeedbackListener
import feedback.FeedbackListener
import app.ui2.MutableRef
import app.authorization.DeviceAuthorizer as AuthorizationDialog

internal class FeedbackDialogListener(
    private val dialog: AuthorizationDialog,
    private val shownFlag: MutableRef<Any?>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val instance = this.dialog
        // shownFlag must already hold a Boolean before the first click; a null value fails this
        // cast.
        if (!(shownFlag.value as Boolean)) {
            shownFlag.value = java.lang.Boolean.TRUE
            dialog!!.dismiss()
            // The prompt is built on the context of the DeviceAuthorizer passed in, and both
            // button listeners get that same context.
            val dialogContext = instance.context
            val builder = AlertDialog.Builder(dialogContext, R.style.Theme_App_Info_Dialog_Alert)
            builder.setTitle(R.string.more_send_us_feedback)
            builder.setMessage(R.string.more_send_us_feedback_logs)
            builder.setPositiveButton(R.string.btn_yes, FeedbackListener(dialogContext, null))
            builder.setNegativeButton(R.string.btn_no, DeclineFeedbackListener(dialogContext))
            builder.show()
        }
    }
}
