package order

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.threading.MainThread
import com.evsanor.android.ui.OrderFragment

/**
 * The order screen's hint, shown as a small dialog over the screen a moment after it comes to the
 * front ([show]); it is shown until the reader has dismissed it once. [showRunnable] is what
 * [show] posts, so the screen can take it back when its view goes.
 */
class OrderTooltip(
    private val activity: FragmentActivity?,
    private val fragment: OrderFragment,
    view: View
) {
    val dialog: Dialog = Dialog(activity ?: view.context)

    val showRunnable = Runnable {
        val host = activity ?: return@Runnable
        if (host.isFinishing || !fragment.isAdded || dialog.isShowing) return@Runnable
        if (host.getPreferences(0).getBoolean(PREF_DISMISSED, false)) return@Runnable
        dialog.setOnDismissListener {
            host.getPreferences(0).edit().putBoolean(PREF_DISMISSED, true).apply()
        }
        dialog.show()
    }

    init {
        (view.parent as? ViewGroup)?.removeView(view)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        view.setOnClickListener { dialog.dismiss() }
    }

    /** Shows the hint after [delayMillis], unless it was dismissed before. */
    fun show(delayMillis: Long) {
        MainThread.init()
        MainThread.handler.removeCallbacks(showRunnable)
        MainThread.handler.postDelayed(showRunnable, delayMillis)
    }

    private companion object {
        const val PREF_DISMISSED = "order_tooltip_dismissed"
    }
}
