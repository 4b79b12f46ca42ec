package com.evsanor.android.core.analytics.customprofiles

import app.reading.Issue

/**
 * For each custom analytics profile of an opened [issue]: its tracker gets "issue.open" (sent
 * only where the profile's configuration has a template for it).
 */
class IssueProfileAction(private val issue: Issue) : (Any?) -> Unit {
    override fun invoke(tracker: Any?) {
        (tracker as? CustomProfileTracker)?.trackEvent("issue.open", issue, null)
    }
}
