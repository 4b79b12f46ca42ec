// Stand-in: the Facebook SDK's entry point (com.facebook:facebook-core), a host that is not part of
// this build. Only the called members are here. It keeps the application context it is given and
// starts nothing: no Facebook sign-in or event reaches Facebook from this build.
package com.facebook

import android.content.Context

object FacebookSdk {

    /** The application context handed to [sdkInitialize], or null before it was called. */
    @Volatile
    @JvmStatic
    var applicationContext: Context? = null
        private set

    /**
     * A feature check's answer handed to the SDK (FeatureManager.Callback; the SDK's shrunk name, as
     * the app calls it). The stand-in's FeatureManager checks nothing, so nothing follows from it.
     */
    @JvmStatic
    fun h(enabled: Boolean) {
    }

    @JvmStatic
    fun sdkInitialize(context: Context) {
        applicationContext = context.applicationContext ?: context
    }
}
