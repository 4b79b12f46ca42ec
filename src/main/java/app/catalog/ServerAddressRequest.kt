package app.catalog

import com.evsanor.android.core.Service
import io.reactivex.Single

/**
 * The address a service's page images are requested from: its online-view address when it
 * registered one, else the address of its XML transactions ([IssueDatesRequest.keyOf]).
 */
object ServerAddressRequest {

    @JvmStatic
    fun forService(service: Service): Single<String> = Single.fromCallable {
        val onlineView = service.onlineViewUrl
        if (!onlineView.isNullOrEmpty()) onlineView else IssueDatesRequest.keyOf(service)
    }
}
