package app.catalog

import com.evsanor.android.core.Service
import io.reactivex.Single

/**
 * Reads of a service's configuration, each as a Single the caller zips with its own loads or
 * blocks on.
 */
object ConfigKeys {

    /**
     * The address the service's files (covers, pages) are fetched from: the service's own address,
     * or "" with no service or none known yet.
     */
    @JvmStatic
    fun getBaseUrl(service: Service?): Single<String> = Single.fromCallable { service?.url ?: "" }

    /** The name the service is shown under. */
    @JvmStatic
    fun serviceName(service: Service): Single<String> =
        Single.fromCallable { service.getDisplayServiceName() ?: "" }

    /** The account the service is signed in as, or "" for the device account. */
    @JvmStatic
    fun serviceLabel(service: Service): Single<String> =
        Single.fromCallable { service.logonName ?: service.userName ?: "" }
}
