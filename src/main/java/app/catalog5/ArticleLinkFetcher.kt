/*
 * Maps a JSON element to a Single that requests a share link for the page set's service and pairs
 * that link with the JSON's issue id.
 */
package app.catalog5

import android.app.Activity
import app.pages.PageSet
import com.google.gson.JsonElement

class ArticleLinkFetcher(private val controller: ShareController, private val activity: Activity, private val source: PageSet) : (JsonElement) -> io.reactivex.Single<*> {
    override fun invoke(json: JsonElement): io.reactivex.Single<*> {
        val service = source.service
        // Article and issue are null, and page position 0 is passed along with the page set.
        val link = controller.requestFactory.create(activity, service, null, null, source, setOf(0))
        return io.reactivex.internal.operators.single.SingleMap(link, DispatchingFunction(0, IssueLinkParser(json)))
    }
}
