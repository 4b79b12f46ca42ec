package app.catalog2

import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import java.util.concurrent.Callable

/**
 * The catalog items of a V2 service (Service.usesV2) from the REST API's catalog/items call,
 * as the parsed JSON answer; errors are thrown.
 */
class CatalogItemsFetch(@JvmField val catalog: CatalogManager) : Callable<JsonElement> {
    override fun call(): JsonElement =
        ApiRequestBuilder(catalog.service, "catalog/items").execute().blockingGet()
}
