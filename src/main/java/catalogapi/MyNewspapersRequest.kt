package catalogapi

import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import io.reactivex.Completable

/**
 * Changes the reader's own newspapers (the list mynewspapers/GetMyNewspapers reads) on the
 * service's REST API.
 */
class MyNewspapersRequest {

    /**
     * Adds the title [cid] to the reader's newspapers ([favorite] true) or takes it off; completes
     * when the server has answered, fails with the server's error. Sent when subscribed.
     */
    fun setFavorite(service: Service?, cid: String?, favorite: Boolean): Completable {
        val path = if (favorite) "mynewspapers/AddMyNewspaper" else "mynewspapers/RemoveMyNewspaper"
        return ApiRequestBuilder(service, path).addParam("cid", cid).post().ignoreElement()
    }
}
