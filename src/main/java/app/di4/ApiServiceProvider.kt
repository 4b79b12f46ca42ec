/*
 * Supplies the API service: gets a client from the factory, casts it to ApiClient, asks it to
 * create an ApiService implementation and checks the result is present before returning it.
 */
package app.di4

import app.api.ApiService
import app.checks.NullChecks
import app.inject.ValueFactory
import network.ApiClient
import network.ApiClientBase
import app.network.ApiClientFactory

class ApiServiceProvider(
    private val module: ContentModule,
    private val providerProvider: ApiClientFactory
): ValueFactory<Any> {

    override fun get(): Any {
        val provider: ApiClientBase = providerProvider.get() as ApiClient
        val apiService = provider.create(ApiService::class.java)
        NullChecks.requireProvided(apiService)
        return apiService
    }

}
