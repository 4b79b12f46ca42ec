package com.evsanor.android.core.analytics.customprofiles

import android.annotation.SuppressLint
import android.content.Context
import model.Article
import app.reading.Issue
import timber.log.Timber
import app.collections.sync.ProfileTrackerMapper as ArticleCardViewBase

/**
 * The result returned by each .d call is intentionally not kept.
 */
@SuppressLint("CheckResult")
class CustomProfileAnalytics(context: Context)
{
    val trackerFactory = ProfileTrackerFactory(context)

    /**
     * Each tracker gets "article.detailed" with {articleId} set. Errors are logged through Timber.
     */
    fun logArticleDetailed(article: Article) {
        val logError: (Throwable) -> Unit = Timber.Forest::e
        profileTrackersForArticle(article)
            .subscribe(io.reactivex.internal.observers.LambdaObserver(ResultFunctionConsumer(0, { tracker: CustomProfileTracker ->
                tracker.trackEvent("article.detailed", article.issue, Pair("{articleId}", article.id))
            }), ValueFunctionConsumer(0, logError), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }

    /**
     * Same as the detailed case, but the event name is "article.preview".
     */
    fun logArticlePreview(article: Article) {
        val logError: (Throwable) -> Unit = Timber.Forest::e
        profileTrackersForArticle(article)
            .subscribe(io.reactivex.internal.observers.LambdaObserver(SignalFunctionConsumer(0, { tracker: CustomProfileTracker ->
                tracker.trackEvent("article.preview", article.issue, Pair("{articleId}", article.id))
            }), ValueFunctionConsumer(0, logError), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }

    /**
     * The page number is sent as a decimal string, so page 7 becomes "7" in {page}.
     */
    fun logPageViewPreview(pageNumber: Int, issue: Issue) {
        val logError: (Throwable) -> Unit = Timber.Forest::e
        profileTrackerForIssue(issue)
            .subscribe(io.reactivex.internal.observers.LambdaObserver(ThrowableFunctionConsumer(0, { tracker: CustomProfileTracker ->
                tracker.trackEvent("pageview.preview", issue, Pair("{page}", pageNumber.toString()))
            }), ThrowableFunctionConsumer(0, logError), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }

    /**
     * Profiles on the article take precedence. Issue trackers are used only when the article has
     * none and its issue has a service. Otherwise ObservableEmpty.INSTANCE is returned.
     */
    fun profileTrackersForArticle(article: Article): io.reactivex.Observable<CustomProfileTracker> {
        // Copying the issue into a local val lets the null checks smart-cast it for the call
        // below.
        val issue = article.issue
        return article.analyticsProfiles?.takeIf { it.isNotEmpty() }?.let {
            io.reactivex.Observable.fromIterable(it).flatMap(ArticleCardViewBase(trackerFactory))
        } ?: if (issue != null && issue.service != null) {
            profileTrackerForIssue(issue)
        } else {
            io.reactivex.internal.operators.observable.ObservableEmpty.INSTANCE as io.reactivex.Observable<CustomProfileTracker>
        }
    }

    /**
     * A page of an open issue was shown in the page reader: "pageview" with {page} to the profile
     * trackers of the issue's publication (the issue is named by its tracking info: the
     * publication's slug, its catalog id, and the date).
     */
    fun trackPage(pageNumber: Int, info: app.dradavo.IssueTrackingInfo) {
        val issue = Issue(info.getSlug() + info.getDateString(), null)
        profileTrackerForIssue(issue).subscribe(
            { tracker -> tracker.trackEvent("pageview", issue, Pair("{page}", pageNumber.toString())) },
            { error -> Timber.e(error) }
        )
    }

    /** The profile trackers of the issue's publication (as [profileTrackerForIssue]). */
    fun loadProfiles(issue: Issue): io.reactivex.Observable<CustomProfileTracker> = profileTrackerForIssue(issue)

    fun profileTrackerForIssue(issue: Issue): io.reactivex.Observable<CustomProfileTracker> {
        return trackerFactory.getProfiles(issue).toObservable()
            .flatMap { profileIds -> io.reactivex.Observable.fromIterable(profileIds) }
            .flatMap(app.collections.sync.ProfileTrackerMapper(0, trackerFactory))
    }
}
