/*
 * Builds a new ApiClient on each get(). The context, app info and service mapper come from their
 * providers. The rest is made inline: a request executor chosen by the sync flag, a connectivity
 * checker over the system ConnectivityManager, the push id from the ServiceLocator's user
 * settings, the default locale, the package name and a fresh logger.
 */
package app.di

import android.content.Context
import android.net.ConnectivityManager
import app.api.ApiClient
import app.api.ServiceMapper
import app.catalog.OfflineApiClient
import app.catalog.OnlineApiClient
import app.issue.SyncState
import app.logging.ApiLogger
import app.net.GeneralAppInfo
import app.net.RequestExecutor
import app.network.ConnectivityChecker
import java.util.Locale

class ApiClientProvider(val module: ContextModule,
                        contextProvider: dagger.internal.Factory<Context>,
                        generalAppInfoProvider: dagger.internal.Factory<GeneralAppInfo>,
                        serviceMapperProvider: dagger.internal.Factory<ServiceMapper>) : dagger.internal.Factory<ApiClient> {
    val contextProvider: javax.inject.Provider<Context> = contextProvider
    val generalAppInfoProvider: javax.inject.Provider<GeneralAppInfo> = generalAppInfoProvider
    val serviceMapperProvider: javax.inject.Provider<ServiceMapper> = serviceMapperProvider

    override fun get(): ApiClient {
        val context = contextProvider.get()
        val generalAppInfo = generalAppInfoProvider.get()
        val serviceMapper = serviceMapperProvider.get()
        // SyncState.enabled is read on every call, so a client built while it is set gets an
        // OfflineApiClient, and changing the flag later does not affect clients already built.
        val requestExecutor: RequestExecutor = if (SyncState.enabled.get()) OfflineApiClient() else OnlineApiClient()
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; a null result makes the
        // non-null cast throw.
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val connectivityChecker = ConnectivityChecker(manager)
        // Needs the ServiceLocator to exist already; ServiceLocator.getInstance() throws if
        // neither init nor getOrCreate has run.
        val pushId = ServiceLocator.getInstance()!!.getUserSettings().pushId
        // Captured when the client is built, so a later locale change does not reach this client.
        val locale = Locale.getDefault()
        val packageName = context.packageName
        val apiLogger = ApiLogger()
        return ApiClient(context, requestExecutor, connectivityChecker, serviceMapper, generalAppInfo, pushId, locale, packageName, apiLogger)
    }
}
