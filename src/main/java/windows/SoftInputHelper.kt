package windows

import android.view.Window
import android.view.WindowManager

/**
 * The window's keyboard handling once a screen that asked for its own is gone.
 */
object SoftInputHelper {
    /** Gives the window back its default keyboard handling (the theme's and the system's). */
    @JvmStatic
    fun reset(window: Window) {
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED
        )
    }
}
