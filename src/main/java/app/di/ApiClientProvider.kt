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
                        contextProvider: uu.d_2<Context>,
                        generalAppInfoProvider: uu.d_2<GeneralAppInfo>,
                        serviceMapperProvider: uu.d_2<ServiceMapper>) : uu.d_2<ApiClient> {
    val contextProvider: gw.a_2<Context> = contextProvider
    val generalAppInfoProvider: gw.a_2<GeneralAppInfo> = generalAppInfoProvider
    val serviceMapperProvider: gw.a_2<ServiceMapper> = serviceMapperProvider

    override fun get(): ApiClient {
        val context = contextProvider.get()
        val generalAppInfo = generalAppInfoProvider.get()
        val serviceMapper = serviceMapperProvider.get()
        // SyncState.enabled is read on each get(). A later change does not affect clients already
        // built.
        val requestExecutor: RequestExecutor = if (SyncState.enabled.get()) OfflineApiClient() else OnlineApiClient()
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val connectivityChecker = ConnectivityChecker(manager)
        // Requires ServiceLocator to exist already, otherwise !! throws NullPointerException. The
        // push id and default locale are taken at build time.
        val pushId = ServiceLocator.getInstance()!!.getUserSettings().pushId
        val locale = Locale.getDefault()
        val packageName = context.packageName
        val apiLogger = ApiLogger()
        return ApiClient(context, requestExecutor, connectivityChecker, serviceMapper, generalAppInfo, pushId, locale, packageName, apiLogger)
    }
}
