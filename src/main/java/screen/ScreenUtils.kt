package screen

import android.content.Context

/** Screen facts read from a context's own configuration. */
object ScreenUtils {
    /**
     * True when the context's smallest screen width is at least 600 dp, whatever the orientation
     * (the same bound as DeviceInfo.isTablet, read from the context rather than the system).
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600
}
