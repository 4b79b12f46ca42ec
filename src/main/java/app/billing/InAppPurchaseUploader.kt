/*
 * Sends purchase XML to a service's endpoint as a process-inapp-purchases request and returns
 * whatever the data source's execute call produces.
 */
package app.billing

import request.ApiRequest as DqRequest
import request.ApiRequest
import com.evsanor.android.core.Service
import requests.DataSource

class InAppPurchaseUploader(
    private val requestHelper: DataSource
){
    fun uploadPurchases(service: Service, data: String): ApiRequest {
        // The data is inserted as it stands between purchases tags, so the caller must pass
        // ready-made purchase elements, such as the output of PurchaseXmlMapper.
        val apiRequest = DqRequest(service.endpoint,
            "process-inapp-purchases",
            " <purchases>" + data + "</purchases>")
        return requestHelper.execute(apiRequest)
    }
}
