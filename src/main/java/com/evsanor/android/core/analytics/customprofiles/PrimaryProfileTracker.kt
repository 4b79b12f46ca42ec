package com.evsanor.android.core.analytics.customprofiles

import timber.log.Timber

/** The tracker of a type 1 profile: requests each event URL, logging it under the profile's id. */
class PrimaryProfileTracker(private val profile: AnalyticsProfile) : ProfileTracker {
    override fun trackEndpoint(url: String) {
        Timber.d("custom profile %s: %s", profile.id, url)
        requestTrackingUrl(url)
    }
}
