package com.evsanor.android.core.analytics.customprofiles

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/** Sends one filled-in event URL of a custom profile. */
interface ProfileTracker {
    fun trackEndpoint(url: String)
}

private val trackingClient by lazy { OkHttpClient() }

/**
 * Requests the URL in the background (a tracking pixel: the answer's body is dropped). A failed
 * request is logged and not retried.
 */
internal fun requestTrackingUrl(url: String) {
    val request = try {
        Request.Builder().url(url).build()
    } catch (e: IllegalArgumentException) {
        Timber.e(e, "custom profile: bad tracking url %s", url)
        return
    }
    trackingClient.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Timber.e(e, "custom profile: tracking request failed")
        }

        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    })
}
