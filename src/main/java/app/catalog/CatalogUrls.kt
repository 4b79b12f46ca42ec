package app.catalog

import com.evsanor.android.core.Service

/** Addresses of a service's catalog transactions. */
object CatalogUrls {

    /**
     * The address of [service]'s issue-dates catalog: the "get-issue-dates" transaction on the
     * server the service's XML transactions go to (IssueDatesRequest.keyOf).
     */
    @JvmStatic
    fun build(service: Service?): String = IssueDatesRequest.keyOf(service) + "get-issue-dates"
}
