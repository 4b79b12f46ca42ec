/*
 * An Rx Function whose step chooses the behaviour and the type the environment is cast to. Step 0
 * logs a throwable and builds the given Uri.Builder. Step 1 calls a lambda. Step 2 turns a feed
 * page's JSON into an Observable for a FeedPager. Any other step puts a list of items into a
 * ResultsLoader.LoadTask's result and returns that result.
 */
package deeplink

import android.net.Uri
import com.google.gson.JsonElement
import feed.FeedPager
import feed.items.EmptyFeedItem
import feed.items.FeedEndItem
import io.reactivex.Observable as m_2
import java.io.IOException
import io.reactivex.functions.Function as i_2
import results.ResultsLoader
import io.reactivex.internal.operators.observable.ObservableError as j_2

internal class MultiStepFunction(val step: Int, val environment: Any) : i_2<Any, Any?> {

    override fun apply(t: Any): Any? {
        return when (step) {
            0 -> {
                val builder = environment as Uri.Builder
                timber.log.Timber.e(t as Throwable)
                builder.build()
            }
            // The lambda's Unit is returned as the result.
            1 -> {
                (environment as (Any) -> Unit)(t)
            }
            2 -> {
                val page = environment as FeedPager
                val feedResponse = t as JsonElement
                val feedJson = feedResponse.asJsonObject
                // When Items is a non-empty array, currentPage goes up by one and the items are
                // returned through getFeedObservable.
                if (feedJson.has("Items")) {
                    val feedItems = feedJson["Items"]
                    if (feedItems.isJsonArray && feedItems.asJsonArray.size() > 0) {
                        page.currentPage++
                        return page.getFeedObservable(feedItems.asJsonArray, page.local).toObservable()
                    }
                    // Items that is empty or not an array stops further paging.
                    page.hasMorePages = false
                    // An empty first page shows the empty state, a later one marks the end of the feed
                    val placeholders = ArrayList<Any>()
                    if (page.currentPage == 0) {
                        placeholders.add(EmptyFeedItem())
                    } else {
                        placeholders.add(FeedEndItem())
                    }
                    return m_2.just(placeholders)
                }
                // A response with no Items key becomes an Observable that fails with IOException.
                j_2<Any>(io.reactivex.internal.functions.Functions.justCallable(IOException("Something went wrong")))
            }
            else -> {
                // The list replaces the items inside outer.result, and that whole result is
                // returned.
                val s = environment as ResultsLoader.LoadTask
                val feedItems = t as List<Any>
                val feedResult = s.outer
                feedResult.result.results.items = feedItems
                feedResult.result
            }
        }
    }
}
