package views

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/** View helpers of the app's screens. */
object ViewUtils {

    /** The inflater of [context], themed as the context is. */
    @JvmStatic
    fun inflater(context: Context): LayoutInflater = LayoutInflater.from(context)

    /** Draws the eye to [view] (the balance after an order): it pulses once. A null view is left. */
    @JvmStatic
    fun highlight(view: View?) {
        view ?: return
        view.animate().cancel()
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150L).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
        }.start()
    }

    /**
     * Readies a screen's root view shown over others: it takes the touches, so taps on its empty
     * parts do not reach the screen beneath it.
     */
    @JvmStatic
    fun prepare(root: android.view.View) {
        root.isClickable = true
    }
}
