package app.di

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.connectivity.ConnectivityHelper
import app.requests.RequestHelper
import queue.RequestQueue

/**
 * The request helper.
 */
class RequestHelperFactory(
    private val module: ContextModule,
    private val context: Provider<*>,
    private val connectivityHelper: Provider<*>,
    private val requestQueue: Provider<*>
) : Factory<RequestHelper> {

    override fun get(): RequestHelper {
        val contextValue = context.get() as Context
        val connectivityHelperValue = connectivityHelper.get() as ConnectivityHelper
        val requestQueueValue = requestQueue.get() as RequestQueue
        return RequestHelper(contextValue, connectivityHelperValue, requestQueueValue)
    }
}
