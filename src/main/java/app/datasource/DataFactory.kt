package app.datasource

import app.di.BuildFlags
import app.di.ServiceLocator
import cobrandingsource.CoBrandingApi
import cobrandingsource.CoBrandingConfigurationRemoteDataSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.ServiceManager
import com.google.gson.Gson
import dagger.internal.Factory
import javax.inject.Provider
import remote.PurchaseRemoteDataSource

/**
 * One factory for two remote data sources of the books graph, told apart by what it is built on:
 * on the build flags and the service manager it gives the books' purchase data source (a new one
 * per call, with its own Gson); on the issue API and the token source it gives the co-branding
 * configuration's data source (over the app server's REST API, R.string.server_path).
 */
class DataFactory<T> private constructor(
    private val kind: Int,
    private val serviceManager: Provider<*>?
) : Factory<T> {

    constructor(buildFlags: BuildFlags, serviceManager: Provider<*>) : this(0, serviceManager)

    constructor(issueApi: Provider<*>, tokens: Provider<*>) : this(1, null)

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (kind) {
        0 -> PurchaseRemoteDataSource(serviceManager!!.get() as ServiceManager, Gson())
        else -> CoBrandingConfigurationRemoteDataSource(coBrandingApi())
    } as T

    /** The co-branding REST API on the app's server, read as JSON. */
    private fun coBrandingApi(): CoBrandingApi {
        val context = ServiceLocator.getInstance().appContext
        return retrofit2.Retrofit.Builder()
            .baseUrl(context.getString(R.string.server_path))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(Gson()))
            .build()
            .create(CoBrandingApi::class.java)
    }
}
