package feedback

import android.content.Context
import android.content.DialogInterface

/**
 * "No" of the feedback prompt: the feedback mail opens without the app's logs.
 */
class DeclineFeedbackListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        sendFeedback(context, null)
    }
}
