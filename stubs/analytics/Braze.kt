// Stand-in for the Braze SDK (com.braze:android-sdk-base; served here from 25.0.0 on, with the
// members the app calls). The real SDK needs a registered Braze app's API key (com_braze_api_key):
// tried without one, it turns itself off ("Braze functionality disabled") and its startup fails, so
// it can deliver no card. The app only holds the instance; this stand-in has no content cards and
// delivers none, so its subscribers are never triggered.
package com.braze

import android.content.Context

class Braze {
    companion object {
        private var instance: Braze? = null

        /** The one instance for the application (the context is not kept). */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Braze = instance ?: Braze().also { instance = it }
    }
}
