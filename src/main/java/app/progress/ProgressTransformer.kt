package app.progress

import android.app.Activity
import android.app.ProgressDialog
import androidx.annotation.StringRes
import app.ui2.DialogFactory
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Shows a progress dialog on [activity], with the text [messageRes] (none when 0), while a request
 * runs: from subscription until it succeeds, fails or is disposed. Apply it after observeOn(main
 * thread); a finishing activity gets no dialog.
 */
class ProgressTransformer<T> @JvmOverloads constructor(
    private val activity: Activity?,
    @StringRes private val messageRes: Int = 0,
) : SingleTransformer<T, T> {

    private var dialog: ProgressDialog? = null

    private fun showDialog() {
        val activity = activity ?: return
        if (!activity.isFinishing) {
            val message = if (messageRes != 0) activity.getString(messageRes) else null
            dialog = DialogFactory().showProgressDialog(activity, message, false, null)
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream
            .doOnSubscribe { showDialog() }
            .doFinally { dismissDialog() }
    }

    /** The same dialog around a [Completable] work. */
    fun wrap(upstream: Completable): Completable {
        return upstream
            .doOnSubscribe { showDialog() }
            .doFinally { dismissDialog() }
    }
}
