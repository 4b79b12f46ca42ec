package app.di2

import app.services.ServiceApi
import network.ApiClient
import network.ApiProvider

class ServiceFromProviderFactory(private val module: PrimitiveBoxes, cli: uu.d_2<ApiClient>) :
        uu.d_2<ServiceApi> {

    private val providerFactory: gw.a_2<ApiClient> = cli
    override fun get(): ServiceApi {
        val p: ApiProvider = providerFactory.get()
        // Each get call builds a new ServiceApi from the client the provider returns.
        val api = p.create(ServiceApi::class.java)
        l2.d_2.c(api)
        return api
    }

}
