package com.evsanor.android.core.analytics.customprofiles

import app.reading.Issue

/**
 * Reports an issue shown for ordering to one of its publication's profile trackers: the
 * "issue.preview" event with the issue's {cid} and {date}. A profile without that event sends nothing.
 */
class IssueProfileCallback(val issue: Issue) : (CustomProfileTracker) -> Unit {
    override fun invoke(tracker: CustomProfileTracker) {
        tracker.trackEvent("issue.preview", issue, null)
    }
}
