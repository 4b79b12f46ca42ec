// Stand-in: the Facebook SDK's activity tracker (com.facebook.appevents.internal of
// com.facebook.android:facebook-core; see FacebookSdk.kt for why it is not the real one). Only the
// called members are here: it keeps whether codeless events were turned on, and sends nothing.
package com.facebook.appevents.internal

object ActivityLifecycleTracker {

    /** Whether codeless event logging was last turned on; false until told. */
    @Volatile
    private var codelessEventsEnabled: Boolean = false

    /** The answer of the codeless-events feature check. */
    @JvmStatic
    fun setCodelessEventsEnabled(enabled: Boolean) {
        codelessEventsEnabled = enabled
    }
}
