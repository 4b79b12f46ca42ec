// Stand-in: the Facebook SDK's entry point (com.facebook.android:facebook-core; served here, 4.27.0
// to 17.0.0). The real sdkInitialize needs a registered Facebook app id ("A valid Facebook app id
// must be set in the AndroidManifest.xml …"), and the app calls members by its shrunk build's names
// (FacebookSdk.h, ActivityLifecycleTracker.setCodelessEventsEnabled) that no served version has.
// Only the called members are here. It keeps the application context it is given and starts
// nothing: no Facebook sign-in or event reaches Facebook from this build.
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
