package app.catalog

import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonObject
import io.reactivex.Completable
import services.DefaultServices

/** Claims a campaign's gift for the current user. */
object GiftActivation {

    /**
     * Claims the gifted issue ([issueId], its issue key) of campaign [campaignId] for the current
     * service's user: a POST of the issue to the campaign's claims; it completes once the server
     * accepted it.
     */
    @JvmStatic
    fun activate(campaignId: String?, issueId: String?): Completable {
        val builder = ApiRequestBuilder(DefaultServices.current(), "v1/gifts/campaigns/$campaignId/claims/")
        builder.body = JsonObject().apply { addProperty("issue", issueId) }.toString()
        return builder.post().ignoreElement()
    }
}
