package transport

import io.reactivex.Single
import okhttp3.OkHttpClient
import request.ApiRequest

/**
 * Runs XML API transactions off the caller's thread.
 */
object RequestExecutor {

    /**
     * A Single that sends [request] when subscribed and gives it back with the answer parsed into
     * it; a connection failure or an error answer (non-zero status) is its error. The transaction
     * goes through the request layer's client, [client] (IssueDatesRequest.requestExecutor).
     */
    @JvmStatic
    fun execute(client: OkHttpClient, request: ApiRequest): Single<ApiRequest> = Single.fromCallable {
        request.transaction.execute(request.service(), null)
        request
    }
}
