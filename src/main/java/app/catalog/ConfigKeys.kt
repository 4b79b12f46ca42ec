package app.catalog

import app.ui2.MutableRef
import com.evsanor.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * The names of the values a service's server gives in its "get-config" answer, and the readers of
 * those values. A service's answer is loaded once and kept by service id; an absent value reads
 * as "".
 */
object ConfigKeys {
    /** Base URL of the issue thumbnails and covers; a thumbnail's query string is appended. */
    const val THUMBNAIL_URL = "thumbnail-url"
    /** Base URL of the content delivery server (country flags and other static images). */
    const val CDN_URL = "cdn-url"
    const val REGION = "region"
    const val SESSION = "session"
    /** The catalog category the service opens on. */
    const val CATEGORY_ID = "category-id"
    const val SERVICE_NAME = "service-name"
    const val SERVICE_LABEL = "service-label"

    /** The get-config answers loaded so far, by service id. */
    @JvmStatic
    val updates: MutableMap<Long, Map<String, String>> = ConcurrentHashMap()

    /**
     * The service's get-config answer, loaded on the calling thread the first time: each
     * <string name="..."> element's text under its name, in the order given.
     */
    @JvmStatic
    fun load(service: Service): Map<String, String> =
        updates[service.id] ?: LinkedHashMap<String, String>().also { map ->
            val request = IssueDatesRequest("get-config", false)
            val current = MutableRef<String>()
            request.rootElement.getChild("string").setEndTextElementListener(ParserListener(current, map))
            request.rootElement.getChild("string").setStartElementListener(StartListener(current))
            request.execute(service, null)
            updates[service.id] = map
        }

    /** One value of the service's config, loaded on the io scheduler; "" when the server gave none. */
    @JvmStatic
    fun valueOf(service: Service?, key: String): Single<String> =
        Single.fromCallable { if (service == null) "" else load(service)[key] ?: "" }
            .subscribeOn(Schedulers.io())

    /** The thumbnail server of a service, for the image requests. */
    @JvmStatic
    fun forService(service: Service?): ServiceConfig = ServiceConfig(service)

    class ServiceConfig(private val service: Service?) {
        /**
         * The thumbnail base URL as far as it is loaded: it never blocks (image requests are built
         * on the main thread). Before the service's config is in, it gives null and starts its load.
         */
        fun value(): String? {
            if (service == null) return null
            val config = updates[service.id]
            if (config == null) {
                valueOf(service, THUMBNAIL_URL).onErrorReturnItem("").subscribe()
                return null
            }
            return config[THUMBNAIL_URL]
        }

        /** The thumbnail base URL, loading the config on the calling thread when needed. */
        fun baseUrl(): String? = if (service == null) null else load(service)[THUMBNAIL_URL]
    }

    @JvmStatic
    fun getBaseUrl(service: Service?): Single<String> = valueOf(service, THUMBNAIL_URL)

    @JvmStatic
    fun asSingle(service: Service?): Single<String> = valueOf(service, THUMBNAIL_URL)

    @JvmStatic
    fun request(service: Service?): Single<String> = valueOf(service, THUMBNAIL_URL)

    @JvmStatic
    fun toSingle(service: Service?): Single<String> = valueOf(service, CDN_URL)

    @JvmStatic
    fun regionFor(service: Service?): Single<String> = valueOf(service, REGION)

    @JvmStatic
    fun sessionFor(service: Service?): Single<String> = valueOf(service, SESSION)

    @JvmStatic
    fun categoryIdFor(service: Service?): Single<String> = valueOf(service, CATEGORY_ID)

    @JvmStatic
    fun get(service: Service?): Single<String> = valueOf(service, CATEGORY_ID)

    @JvmStatic
    fun serviceName(service: Service?): Single<String> = valueOf(service, SERVICE_NAME)

    @JvmStatic
    fun fetch(service: Service?): Single<String> = valueOf(service, SERVICE_NAME)

    @JvmStatic
    fun serviceLabel(service: Service?): Single<String> = valueOf(service, SERVICE_LABEL)
}
