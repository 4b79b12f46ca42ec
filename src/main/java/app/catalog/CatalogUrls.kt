package app.catalog

import com.evsanor.android.core.Service

/** Addresses derived from a registered service. */
object CatalogUrls {

    /**
     * The address of [service]'s issue-dates catalog: the "get-issue-dates" transaction on the
     * server the service's XML transactions go to (IssueDatesRequest.keyOf).
     */
    @JvmStatic
    fun build(service: Service?): String = IssueDatesRequest.keyOf(service) + "get-issue-dates"

    /**
     * The address of the service's online (web) viewer: the base application address the
     * registration answer gave (baseapplication-url, or the default set then).
     */
    @JvmStatic
    fun onlineViewUrl(service: Service): String? = service.applicationUrl
}
