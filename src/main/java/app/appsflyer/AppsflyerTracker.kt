package app.appsflyer

import android.app.Activity
import app.catalog5.BookmarkCreator
import app.catalog5.ShareRequestFactory
import app.pages.PageSet
import app.reading.Issue
import com.evsanor.android.core.Service
import io.reactivex.Single
import model.Article

/**
 * The share link maker chosen when the configuration has an AppsFlyer key. AppsFlyer's link
 * wrapping is not part of this build, so the link is the server's direct link to the article, page
 * set or issue pages, made as the app's own share link maker makes it.
 */
class AppsflyerTracker : ShareRequestFactory {

    private val directLinks = BookmarkCreator()

    override fun create(
        activity: Activity,
        service: Service,
        article: Article?,
        issue: Issue?,
        pageSet: PageSet?,
        set: Set<Int>?
    ): Single<String> = directLinks.create(activity, service, article, issue, pageSet, set)
}
