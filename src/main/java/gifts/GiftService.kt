package gifts

import app.catalog.IssueDatesRequest
import io.reactivex.Observable

/** The gifts API's address. */
object GiftService {

    /**
     * The current server's API address (as REST requests use it, ending in "/"), read on the io
     * pool when subscribed.
     */
    @JvmStatic
    fun get(): Observable<ServiceEndpoint> =
        Observable.fromCallable { ServiceEndpoint(IssueDatesRequest.serverUrl() + "api/") }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
}
