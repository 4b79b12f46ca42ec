package app.network

import app.connectivity.ConnectivityHelper

/** Whether the device is online, as the graphs hand it out. */
class NetworkState(private val connectivityHelper: ConnectivityHelper) {
    val isConnected: Boolean
        get() = connectivityHelper.isConnected
}
