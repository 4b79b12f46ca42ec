package app.config

import app.di.ServiceLocator
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * The app's remote configuration for the current service's account (which outside account
 * providers each screen offers, under "ui"), from the REST API's config call.
 */
object ConfigService {

    /** Fetches the configuration on the io scheduler; errors (no network, server) fail the Single. */
    @JvmStatic
    fun fetchConfig(): Single<JsonElement> =
        ApiRequestBuilder(ServiceLocator.getInstance().getServiceManager().currentService(), "config").execute()
}
