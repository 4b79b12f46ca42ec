// Stand-in for the Braze SDK (com.braze:android-sdk-base, served from Braze's own repository,
// not Maven Central). The app only holds the instance; this stand-in has no content cards and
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
