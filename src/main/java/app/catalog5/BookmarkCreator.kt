/*
 * Builds a Single that yields a direct link for an article, a page set or selected pages of an
 * issue. Progress is shown while the request runs, and any failure is reported in an error dialog.
 */
package app.catalog5

import android.app.Activity
import app.catalog.PageSetRequests
import app.catalog.ServiceRequestFunction
import app.catalog.UrlCallback
import app.catalog3.SessionCleanupMapper
import app.di.ServiceLocator
import app.pages.PageSet
import app.progress.ProgressTransformer
import model.Article
import app.reading.Issue
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder

class BookmarkCreator : ShareRequestFactory {
    override fun create(
        activity: Activity,
        service: Service,
        article: Article?,
        issue: Issue?,
        source: PageSet?,
        pagePositions: Set<Int>?
    ): io.reactivex.Single<String> {
        // Branches are tried in order. If both article and source are set, only the article
        // endpoint is used, and if article, source and issue item are all null, the result is an
        // empty link with no request.
        val request: io.reactivex.Single<String> = when {
            article != null -> io.reactivex.internal.operators.single.SingleMap(
                    ApiRequestBuilder(service, "v1/articles/${article.id}/directlink/").execute(),
                    UrlCallback())
            source != null -> io.reactivex.internal.operators.single.SingleMap(PageSetRequests.getDirectLink(service, source.id), UrlCallback())
            // Only an issue with a library item reaches this branch. A null issue or a null
            // libraryItem falls through to the empty link.
            issue?.libraryItem != null -> {
                val item = issue.libraryItem
                // A null pageSets collection also yields null, which forces a new page set to be
                // created.
                val pageSet = item.pageSets?.findPageSet(pagePositions)
                if (pageSet == null) {
                    // Create the page set first, then take its link
                    io.reactivex.internal.operators.single.SingleMap(
                            io.reactivex.internal.operators.single.SingleMap(io.reactivex.internal.operators.single.SingleFlatMap(PageSetRequests.createPageSet(service, issue.issueId, pagePositions),
                                    ServiceRequestFunction(0, service) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<Any>>),
                                    UrlCallback()),
                            SessionCleanupMapper(3, item) as io.reactivex.functions.Function<String, String>)
                } else {
                    // An existing page set that matches the positions is reused, so no new one is
                    // created.
                    io.reactivex.internal.operators.single.SingleMap(PageSetRequests.getDirectLink(service, pageSet.id), UrlCallback())
                }
            }
            else -> io.reactivex.Single.just("")
        }
        // Switching to the main thread first means the progress display and the error dialog below
        // run on the UI thread.
        val observed = request.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ProgressTransformer<String>(activity, R.string.creating_bookmark))
        // ShareError maps the throwable's message to a string resource for the dialog body.
        val onError: (Throwable) -> Unit = { throwable ->
            val message = activity.getString(ShareError.getMessageResId(throwable.message))
            val dialogFactory = ServiceLocator.getInstance().getDialogFactory()
            val title = activity.getString(R.string.error_dialog_title)
            dialogFactory.createDialog(activity, title, message).show()
        }
        // doOnError only observes the failure, so the error still reaches whoever subscribes.
        return io.reactivex.internal.operators.single.SingleDoOnError(observed, DispatchingConsumer(0, onError))
    }
}
