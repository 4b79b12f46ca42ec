package platform

import android.app.Activity

/** What the device's system bars are like. */
object SystemBars {
    /**
     * True when the device shows no navigation bar (hardware keys): the framework's
     * config_showNavigationBar is off or missing.
     */
    @JvmStatic
    fun isNavigationBarHidden(activity: Activity): Boolean {
        val resources = activity.resources
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return !(id > 0 && resources.getBoolean(id))
    }
}
