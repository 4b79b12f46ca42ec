/*
 * Builds one of two objects chosen by id: id 0 casts the module to PrimitiveBoxes and creates a
 * RemoteApi from the ApiClient given by the provider. Any other id reads the server path string
 * and a private SharedPreferences file from the Context provider, then returns the shared
 * ConfigClient. One provider field serves both branches, so the module and provider types must
 * match the id, or the casts throw.
 */
package app.di2

import android.content.Context
import app.config.ConfigClient
import app.di.ContextModule
import app.providers.AppConfiguration
import app.remote.RemoteApi
import com.nacion2.xalokpaper2.R
import network.ApiClient
import network.ApiClientBase as ApiProvider

class ContextFactory(module: Any, applicationProvider: dagger.internal.Factory<*>, id: Int) : dagger.internal.Factory<Any?> {

    private val id: Int
    private val providerFactory: javax.inject.Provider<*>
    private val module: Any

    override fun get(): Any? {
        return when (id) {
            0 -> {
                module as PrimitiveBoxes
                val p: ApiProvider = providerFactory.get() as ApiClient
                val api = p.create(RemoteApi::class.java)
                dagger.internal.Preconditions.checkNotNullFromProvides(api)
                api
            }

            else -> {

                module as ContextModule
                val application = providerFactory.get() as Context
                val baseUrl = application.getString(R.string.server_path)
                val prefs = application.getSharedPreferences(AppConfiguration.databaseName, Context.MODE_PRIVATE)
                // Locking on ConfigClient makes the null check and assignment atomic, so
                // concurrent calls share one instance; once it exists, the baseUrl and prefs read
                // above are not used.
                synchronized(ConfigClient) {

                    var instance = ConfigClient.instance

                    if (instance == null) {
                        instance = ConfigClient(baseUrl, prefs)
                        ConfigClient.instance = instance
                    }
                    instance
                }
            }
        }
    }

    init {
        this.id = id
        this.module = module
        providerFactory = applicationProvider
    }
}
