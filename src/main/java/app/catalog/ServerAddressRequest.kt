package app.catalog

import android.sax.EndTextElementListener
import com.evsanor.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * The address a service's issue pages and thumbnails are built on (UrlBuilder adds cid, date,
 * page and size to it), asked once per service of the XML API with the get-server-address
 * transaction and kept for the process. Connection and error answers fail the Single, and an
 * answer without an address gives the service's XML API address.
 */
object ServerAddressRequest {

    private val addresses = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun forService(service: Service): Single<String> {
        val key = IssueDatesRequest.keyOf(service)
        addresses[key]?.let { return Single.just(it) }
        return Single.fromCallable {
            var address: String? = null
            val request = IssueDatesRequest("get-server-address", false)
            request.root.getChild("server-address").setEndTextElementListener(EndTextElementListener { text ->
                address = text.trim()
            })
            request.execute(service, null)
            val result = address?.takeIf { it.isNotEmpty() } ?: key
            addresses[key] = result
            result
        }.subscribeOn(Schedulers.io())
    }
}
