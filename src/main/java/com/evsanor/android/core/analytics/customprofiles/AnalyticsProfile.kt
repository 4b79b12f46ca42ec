package com.evsanor.android.core.analytics.customprofiles

/**
 * One custom analytics profile: a tracker of a publisher's own, with the URL template of each
 * event it counts. type picks the tracker (1 primary, 2 secondary, others none); trackerID fills
 * {trackerId} in the templates; cids are the publications whose issues report to it.
 */
class AnalyticsProfile(
    val id: String,
    val type: Int,
    val trackerID: String,
    val config: Config?,
    val cids: List<String>?
) {
    /** events maps an event name ("article.detailed", "pageview.preview", …) to its URL template. */
    class Config(val events: Map<String, String>)
}
