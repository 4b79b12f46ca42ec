/*
 * Runs, as a Callable, the bookkeeping done when a NewspaperView opens an issue. It hands the view
 * and its issue to the bookmark service, subscribes to the issue's analytics profile tracker, and
 * counts opens in the user preferences. Both reads of issueItem assert non-null, so this must only
 * run once the view has an issue.
 */
package app.issue

import app.di.ServiceLocator
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.analytics.customprofiles.ErrorDialogConsumer
import com.evsanor.android.core.analytics.customprofiles.IssueProfileAction
import com.evsanor.android.core.analytics.customprofiles.LogErrorAction
import com.evsanor.android.core.analytics.customprofiles.ViewInvalidateConsumer
import java.util.concurrent.Callable

class IssueOpenCounter(private val newspaperView: NewspaperView) : Callable<Unit> {

    override fun call() {
        val bookmarkService = newspaperView.bookmarkService
        bookmarkService.attachNewspaperView(newspaperView, newspaperView.issueItem!!)

        val issueObj = newspaperView.issueItem!!.getIssue()
        val issueProfileTracker = newspaperView.analyticsProfile.profileTrackerForIssue(issueObj)
        issueProfileTracker
            .subscribe(
                io.reactivex.internal.observers.LambdaObserver(
                    ViewInvalidateConsumer(0, IssueProfileAction(issueObj)),
                    ErrorDialogConsumer(0, LogErrorAction(timber.log.Timber.Forest)),
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                    io.reactivex.internal.functions.Functions.emptyConsumer()
                )
            )

        val userSettings = ServiceLocator.instance.userSettings

        val preferences = userSettings.preferences
        // A missing count reads as 0, so the first open stores 1. apply updates the preferences in
        // memory at once and writes to disk in the background.
        val openCount = preferences.getInt("issue_opens_count", 0) + 1
        preferences.edit().putInt("issue_opens_count", openCount).apply()

        // From the tenth opened issue on, notify the tracker once
        if (openCount >= 10) {
            val settingsPreferences = userSettings.preferences
            // The issue_10_opens flag makes closeReader fire only on the first open that reaches
            // 10. For example, the tenth open fires it, and the eleventh finds the flag set and
            // skips it.
            if (!settingsPreferences.getBoolean("issue_10_opens", false)) {
                bookmarkService.closeReader()
                settingsPreferences.edit().putBoolean("issue_10_opens", true).apply()
            }
        }
    }
}
