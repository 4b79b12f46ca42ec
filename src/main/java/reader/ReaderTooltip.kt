package reader

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.threading.MainThread
import com.evsanor.android.NewspaperView

/**
 * The page reader's first-use tip: [layout] shown over the reader once its pages are loaded, until
 * it is hidden (after a delay, or at once when the user goes on). Shown once per install.
 */
class ReaderTooltip(
    private val activity: Activity,
    private val reader: NewspaperView,
    layout: View,
) {
    @JvmField val popup = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /** Hides the tip; posted by [hideAfter]. */
    @JvmField val hideTask = Runnable { hide() }

    private val showTask = Runnable { show() }

    init {
        layout.setOnClickListener { hide() }
    }

    /** Shows the tip after [delayMillis], unless it was shown before. */
    fun scheduleShow(delayMillis: Long) {
        MainThread.ensureInitialized()
        MainThread.handler.removeCallbacks(showTask)
        MainThread.handler.postDelayed(showTask, delayMillis)
    }

    /** Hides the tip [delayMillis] from now. */
    fun hideAfter(delayMillis: Long) {
        MainThread.ensureInitialized()
        MainThread.handler.removeCallbacks(hideTask)
        MainThread.handler.postDelayed(hideTask, delayMillis)
    }

    private fun show() {
        if (activity.isFinishing || popup.isShowing) return
        val prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_SHOWN, false)) return
        val root = reader.window?.decorView ?: return
        if (root.windowToken == null) return
        popup.showAtLocation(root, Gravity.CENTER, 0, 0)
        prefs.edit().putBoolean(KEY_SHOWN, true).apply()
    }

    private fun hide() {
        if (popup.isShowing) {
            try {
                popup.dismiss()
            } catch (e: IllegalArgumentException) {
                // The window went away with the activity.
            }
        }
    }

    companion object {
        private const val PREFS = "reader_tips"
        private const val KEY_SHOWN = "newspaper_view_tooltip_shown"
    }
}
