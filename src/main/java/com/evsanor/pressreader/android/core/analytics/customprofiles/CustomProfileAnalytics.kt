package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.annotation.SuppressLint
import android.content.Context
import qj.Article
import qj.Issue
import timber.log.Timber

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
            .d(ov.k_2(ActionConsumer(0, { tracker: CustomProfileTracker ->
                tracker.trackEvent("article.detailed", article.issue, Pair("{articleId}", article.id))
            }), ValueFunctionConsumer(0, logError), mv.a_2.c))
    }

    /**
     * Same as the detailed case, but the event name is "article.preview".
     */
    fun logArticlePreview(article: Article) {
        val logError: (Throwable) -> Unit = Timber.Forest::e
        profileTrackersForArticle(article)
            .d(ov.k_2(NavigationPanelConsumer(0, { tracker: CustomProfileTracker ->
                tracker.trackEvent("article.preview", article.issue, Pair("{articleId}", article.id))
            }), ImageLoadConsumer(0, logError), mv.a_2.c))
    }

    /**
     * The page number is sent as a decimal string, so page 7 becomes "7" in {page}.
     */
    fun logPageViewPreview(pageNumber: Int, issue: Issue) {
        val logError: (Throwable) -> Unit = Timber.Forest::e
        profileTrackerForIssue(issue)
            .d(ov.k_2(ThrowableFunctionConsumer(0, { tracker: CustomProfileTracker ->
                tracker.trackEvent("pageview.preview", issue, Pair("{page}", pageNumber.toString()))
            }), FeedSectionConsumer(0, logError), mv.a_2.c))
    }

    /**
     * Profiles on the article take precedence. Issue trackers are used only when the article has
     * none and its issue has a service. Otherwise tv.i_2.b is returned.
     */
    fun profileTrackersForArticle(article: Article): hv.m_2<CustomProfileTracker> {
        // Copying the issue into a local val lets the null checks smart-cast it for the call
        // below.
        val issue = article.issue
        return article.analyticsProfiles?.let {
            hv.m_2.i(it).h(ArticleCardViewBase(trackerFactory))
        } ?: if (issue != null && issue.service != null) {
            profileTrackerForIssue(issue)
        } else {
            tv.i_2.b as hv.m_2<CustomProfileTracker>
        }
    }

    fun profileTrackerForIssue(issue: Issue): hv.m_2<CustomProfileTracker> {
        return trackerFactory.getProfiles(issue).r()
            .h(com.facebook.k_2())
            .h(app.collections.sync.ProfileTrackerMapper(0, trackerFactory))
    }
}
