package app.catalog

import com.evsanor.android.core.Service

/**
 * Addresses derived from a registered service.
 */
object CatalogUrls {

    /**
     * The address of the service's online (web) viewer: the base application address the
     * registration answer gave (baseapplication-url, or the default set then).
     */
    @JvmStatic
    fun onlineViewUrl(service: Service): String? = service.applicationUrl
}
