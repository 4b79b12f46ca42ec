package progress

import android.app.Activity
import android.app.ProgressDialog
import com.nacion2.xalokpaper2.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows a processing dialog over [activity] while a request runs: from its subscription until it
 * completes, fails or is disposed. Without an activity the request runs without one.
 */
class ProgressTransformer<T>(private val activity: Activity?) {

    private var dialog: ProgressDialog? = null

    fun wrap(source: Completable): Completable =
        source
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { show() }
            .doFinally { hide() }

    private fun show() {
        val activity = activity ?: return
        if (activity.isFinishing) return
        dialog = ProgressDialog.show(activity, "", activity.getText(R.string.dlg_processing), true, false)
    }

    private fun hide() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}
