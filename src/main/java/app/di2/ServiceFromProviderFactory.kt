/*
 * Turns the injected ApiClient, typed as ApiClientBase, into a ServiceApi implementation through
 * create on each get call, and throws instead of returning null.
 */
package app.di2

import app.services.ServiceApi
import network.ApiClient
import network.ApiClientBase as ApiProvider

class ServiceFromProviderFactory(private val module: PrimitiveBoxes, cli: dagger.internal.Factory<ApiClient>) :
        dagger.internal.Factory<ServiceApi> {

    private val providerFactory: javax.inject.Provider<ApiClient> = cli
    override fun get(): ServiceApi {
        val p: ApiProvider = providerFactory.get()
        val api = p.create(ServiceApi::class.java)
        dagger.internal.Preconditions.checkNotNullFromProvides(api)
        return api
    }

}
