package app.requests

import android.content.Context
import app.connectivity.ConnectivityHelper
import queue.RequestQueue

/**
 * Sends the app's requests to the server through its request queue while the device is online.
 */
class RequestHelper(
    val context: Context,
    val connectivityHelper: ConnectivityHelper,
    val requestQueue: RequestQueue
) : requests.DataSource
