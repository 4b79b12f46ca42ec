package views

import android.content.Context
import android.view.LayoutInflater

/** View helpers of the app's screens. */
object ViewUtils {

    /** The inflater of [context], themed as the context is. */
    @JvmStatic
    fun inflater(context: Context): LayoutInflater = LayoutInflater.from(context)

    /**
     * Readies a screen's root view shown over others: it takes the touches, so taps on its empty
     * parts do not reach the screen beneath it.
     */
    @JvmStatic
    fun prepare(root: android.view.View) {
        root.isClickable = true
    }
}
