/*
 * Gets an ApiClient from its provider and asks it to create a RemoteService implementation on each
 * get().
 */
package app.di

import java.util.Objects as ContextValidator
import dagger.internal.Factory
import network.ApiClient
import network.ApiClientBase
import remote.RemoteService

class SearchProviderFactory (
    private val featureModule: FeatureModule,
    private val apiClientProvider: Factory<ApiClient>
) : Factory<RemoteService> {
    override fun get(): RemoteService {
        val client: ApiClientBase = apiClientProvider.get()
        val service = client.createService(
            RemoteService::class.java)
        // Here ContextValidator is java.util.Objects, so a null service raises
        // NullPointerException instead of being returned.
        ContextValidator.requireNonNull(service)
        return service
    }
}
