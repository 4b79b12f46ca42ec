package app.catalog5

import android.app.Activity
import app.pages.PageSet
import com.google.gson.JsonElement

class ArticleLinkFetcher(private val controller: ShareController, private val activity: Activity, private val source: PageSet) : (JsonElement) -> hv.s_2<*> {
    override fun invoke(json: JsonElement): hv.s_2<*> {
        val service = source.service
        // Only position 0 is requested, with article and issue null, so the link comes from the
        // page set.
        val link = controller.requestFactory.create(activity, service, null, null, source, setOf(0))
        // The resulting link is paired with the issue id from json.
        return uv.r_2(link, DispatchingFunction(0, IssueLinkParser(json)))
    }
}
