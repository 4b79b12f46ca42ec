package catalog

import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import services.DefaultServices

/** The requests of the top-news home feed. */
object CatalogRequests {

    /**
     * A page of the home feed of [sourceId] (v1/homefeed/): [count] items after (direction 1) or
     * before (-1) the page [token] (none: the newest page). [forceRefresh] skips the cached answer.
     */
    @JvmStatic
    fun feedPage(direction: Int, count: Int, token: String?, sourceId: String?, forceRefresh: Boolean):
        io.reactivex.internal.operators.single.SingleSubscribeOn<JsonElement> {
        val request = ApiRequestBuilder(DefaultServices.getService(), "v1/homefeed/")
        request.addParam("direction", direction.toString())
        request.addParam("count", count.toString())
        request.addParam("token", token)
        request.addParam("source", sourceId)
        request.useCache = !forceRefresh
        return request.build()
    }
}
