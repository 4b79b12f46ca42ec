/*
 * Turns the injected ApiClient, typed as ApiClientBase, into an IssueApi implementation through
 * create on each get call, and throws instead of returning null.
 */
package app.di2

import app.api.IssueApi
import network.ApiClient
import network.ApiClientBase as ApiProvider

class SubscriptionFromProviderFactory(private val module: PrimitiveBoxes, cli: dagger.internal.Factory<ApiClient>) :
        dagger.internal.Factory<IssueApi> {


    private val providerFactory: javax.inject.Provider<ApiClient> = cli
    override fun get(): IssueApi {
        val p: ApiProvider = providerFactory.get()
        val api = p.create(IssueApi::class.java)
        dagger.internal.Preconditions.checkNotNullFromProvides(api)
        return api
    }

}
