/*
 * Builds a new ApiClient on each get() from the context, general-info and Gson providers.
 */
package app.network

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.di2.PrimitiveBoxes
import app.providers.ContextHelper
import com.google.gson.Gson
import network.ApiClient

/**
 * The REST client, one per call, on the context, Gson and registration info.
 */
class ApiClientFactory(
    private val module: PrimitiveBoxes,
    private val context: Provider<*>,
    private val generalInfo: Provider<*>,
    private val gson: Provider<*>
) : Factory<ApiClient> {

    override fun get(): ApiClient {
        // Providers are untyped, so each value is cast; a provider of another type makes get()
        // throw ClassCastException.
        val contextValue = context.get() as Context
        val generalInfoValue = generalInfo.get() as ContextHelper
        val gsonValue = gson.get() as Gson
        // ApiClient takes Gson second, before general info.
        return ApiClient(contextValue, gsonValue, generalInfoValue)
    }
}
