package app.ui2

import android.app.Activity
import android.app.ProgressDialog
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Shows a progress dialog on [activity] while the request runs (from subscription until it
 * succeeds, fails or is disposed), so the user waits for the online access check. Apply it after
 * observeOn(main thread).
 */
class ProgressDialogTransformer<T>(private val activity: Activity) : SingleTransformer<T, T> {
    override fun apply(upstream: Single<T>): SingleSource<T> {
        var dialog: ProgressDialog? = null
        return upstream
            .doOnSubscribe {
                if (!activity.isFinishing) {
                    dialog = DialogFactory().showProgressDialog(activity, null, false, null)
                }
            }
            .doFinally {
                dialog?.dismiss()
                dialog = null
            }
    }
}
