/*
 * Builds a new AccessDataSource on each get(), casting the request helper that its provider
 * supplies.
 */
package app.issues

import dagger.internal.Factory
import javax.inject.Provider
import app.requests.RequestHelper

/**
 * The access data source.
 */
class AccessDataSourceFactory(
    private val requestHelper: Provider<*>
) : Factory<AccessDataSource> {

    override fun get(): AccessDataSource {
        // Anything but a RequestHelper throws ClassCastException.
        val requestHelperValue = requestHelper.get() as RequestHelper
        return AccessDataSource(requestHelperValue)
    }
}
