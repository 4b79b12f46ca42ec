/*
 * Turns a service into a deferred load of its bundles, using the manager's registered service with
 * the same id when there is one.
 */
package app.bundles.repository

import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.bundles.Bundle
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** Loads the bundles a service sells (get-bundles, app.catalog.BundlesLoader), for a service of [services]. */
class BundlesLoader(private val services: ServiceManager) : Function<Service, SingleSource<List<Bundle>>> {
    override fun apply(service: Service): SingleSource<List<Bundle>> = Single.fromCallable {
        // call() returns an untyped result, which is cast unchecked to the bundle list.
        @Suppress("UNCHECKED_CAST")
        app.catalog.BundlesLoader(services.getService(service.id) ?: service).call() as List<Bundle>
    }
}
