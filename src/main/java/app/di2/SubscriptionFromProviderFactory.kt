package app.di2

import app.api.IssueApi
import network.ApiClient
import network.ApiProvider

class SubscriptionFromProviderFactory(private val module: PrimitiveBoxes, cli: uu.d_2<ApiClient>) :
        uu.d_2<IssueApi> {


    private val providerFactory: gw.a_2<ApiClient> = cli
    override fun get(): IssueApi {
        val p: ApiProvider = providerFactory.get()
        // Each get call builds a new IssueApi from the client the provider returns.
        val api = p.create(IssueApi::class.java)
        l2.d_2.c(api)
        return api
    }

}
