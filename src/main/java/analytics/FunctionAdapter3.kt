/*
 * Adapts lambdas, a PublicationPresenter or a SocialProfileFeed to RxJava's Consumer and Function
 * interfaces, with kind choosing how target is cast and used. As a Consumer, kinds 0 to 4 pass the
 * value to a lambda, and any other kind refreshes a presenter's access state from an OptionalRef
 * holding a Publication. As a Function, kinds 0 and 1 return the lambda's result, and any other
 * kind parses one page of a feed response into a Single. A kind paired with a target of the wrong
 * type fails with ClassCastException when called.
 */
package analytics

import android.net.Uri
import com.google.gson.JsonElement
import com.evsanor.android.core.catalog.Publication
import java.io.IOException
import app.feed.viewholder.PublicationPresenter
import app.ui2.OptionalRef
import feed.SocialProfileFeed
import feed.items.FeedEndItem as EndOfFeedItem

// Runs one of several callbacks, chosen by kind, on the given target.
class FunctionAdapter3(val kind: Int, val target: Any?) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                (target as (Any?) -> Any?).invoke(o)
            }
            1 -> {
                (target as (Any?) -> Any?).invoke(o)
            }
            2 -> {
                (target as (Any?) -> Any?).invoke(o)
            }
            3 -> {
                (target as (Any?) -> Any?).invoke(o)
            }
            4 -> {
                (target as (Any?) -> Any?).invoke(o)
            }
            else -> {
                val presenter = target as PublicationPresenter
                val result = o as OptionalRef<*>
                // An empty OptionalRef leaves the presenter untouched and refresh is not called.
                val publication = result.value as Publication?
                if (publication != null) {
                    // The access state is copied to both the presenter's publication and the
                    // presenter itself before refresh is called.
                    presenter.publication.accessState = publication.accessState
                    presenter.accessState = publication.accessState
                    presenter.refresh()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun apply(o: Any?): Any? {
        when (kind) {
            0 -> {
                return (target as (Any?) -> Uri).invoke(o)
            }
            1 -> {
                return (target as (Any?) -> io.reactivex.SingleSource<*>).invoke(o)
            }
            else -> {
                val feed = target as SocialProfileFeed
                val asJsonObject = (o as JsonElement).asJsonObject
                // The response needs a FeedItems array. An empty array marks the feed exhausted
                // and yields a list with one end-of-feed item. A missing or non-array FeedItems
                // yields a Single error with an IOException.
                if (asJsonObject.has("FeedItems")) {
                    val jsonElement = asJsonObject.get("FeedItems")
                    if (jsonElement.isJsonArray) {
                        val jsonArray = jsonElement.asJsonArray
                        if (jsonArray.size() == 0) {
                            feed.exhausted = true
                            val list = ArrayList<Any>()
                            list.add(EndOfFeedItem())
                            return io.reactivex.Single.just(list)
                        }
                        // The next-page token is stored only for a non-empty page, so an empty
                        // page keeps the previous token.
                        feed.pageToken = asJsonObject.get("Token").asString
                        return feed.parseItems(jsonArray, feed.params)
                    }
                }
                return io.reactivex.Single.error<Any?>(IOException("Something went wrong"))
            }
        }
    }
}
