package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import app.mirovik.MirovikController

/**
 * Gives the hotspot controller the device's position: with the location permission granted, the
 * controller searches the hotspot at it; without, nothing is asked (the user is asked for the
 * permission where a screen needs it).
 */
class DeviceLocationProvider(private val context: Context) {

    fun hasPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** Locates the device for [controller]; [changedAnyway] makes the result count as a change. */
    fun requestLocation(controller: MirovikController, changedAnyway: Boolean) {
        if (!hasPermission()) return
        controller.searchHotspots(changedAnyway, false)
    }
}
