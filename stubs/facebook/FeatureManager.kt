// Stand-in: the Facebook SDK's feature switch (com.facebook.internal.FeatureManager of
// com.facebook.android:facebook-core; see FacebookSdk.kt for why it is not the real one). Only the
// called members are here: the callback its feature checks answer; no check is made, so no answer
// comes.
package com.facebook.internal

object FeatureManager {

    /** Hears whether a checked feature is on. */
    fun interface Callback {
        fun onCompleted(enabled: Boolean)
    }
}
