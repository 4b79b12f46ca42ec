package app.theme

import android.content.Context
import android.content.res.Configuration

object ThemeUtils {
    /** The context shows the night (dark) theme. */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
