/*
 * Asks the system connectivity service afresh on each read whether an active network is connected.
 */
package app.connectivity

import android.content.Context

/**
 * Whether the device is online now.
 */
class ConnectivityHelper(
    val context: Context
) {
    val isConnected: Boolean
        get() {
            // A missing manager or no active network reads as false.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager?
            @Suppress("DEPRECATION")
            return manager?.activeNetworkInfo?.isConnected == true
        }
}
