/*
 * Loads a config value for the current service into the owner's searchQuery and does nothing when
 * no service is current.
 */
package app.publications

import app.catalog.ConfigKeys
import app.di.ServiceLocator
import com.evsanor.android.core.Service

class LoadServiceNameRunnable(private val owner: SearchViewModel2) : io.reactivex.functions.Action {
    override fun run() {
        val config: Service? = ServiceLocator.getInstance().getServiceManager().getCurrentService()
        config?.let {
            // blocks until the value is loaded
            owner.searchQuery = ConfigKeys.fetch(it).blockingGet()
        }
    }
}
