package com.evsanor.android.core.analytics.customprofiles

/** The tracker of a type 2 profile: requests each event URL as it is. */
class SecondaryProfileTracker : ProfileTracker {
    override fun trackEndpoint(url: String) {
        requestTrackingUrl(url)
    }
}
