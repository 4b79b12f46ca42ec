package app.dialogs

import android.app.Activity
import android.app.ProgressDialog
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Shows a modal progress dialog with the given message while the request it is composed into
 * runs: the dialog opens when the request is subscribed and closes when it ends with a result,
 * an error, or is disposed. Nothing is shown while the activity is finishing.
 */
class ArticleDialog<T>(
    val activity: Activity,
    val messageId: Int
) : SingleTransformer<T, T> {

    private var dialog: ProgressDialog? = null

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream
            .doOnSubscribe { activity.runOnUiThread { show() } }
            .doFinally { activity.runOnUiThread { dismiss() } }

    private fun show() {
        if (activity.isFinishing || dialog != null) return
        dialog = ProgressDialog.show(activity, null, activity.getString(messageId), true, false)
    }

    private fun dismiss() {
        val shown = dialog ?: return
        dialog = null
        // The window may already be gone when the activity finished meanwhile.
        try {
            if (shown.isShowing) shown.dismiss()
        } catch (e: IllegalArgumentException) {
            timber.log.Timber.e(e)
        }
    }
}
