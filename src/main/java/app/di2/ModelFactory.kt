/*
 * Builds a new ApiClient on every get call from three injected providers: the Context, the
 * ContextHelper and the Gson. Each provider is queried at get time rather than at construction, so
 * the client gets whatever the providers return at that moment, and nothing is cached here.
 */
package app.di2

import android.content.Context
import app.providers.ContextHelper
import com.google.gson.Gson
import network.ApiClient

class ModelFactory(
    module: PrimitiveBoxes,
    contextProvider: dagger.internal.Factory<Context>,
    generalInfoProvider: dagger.internal.Factory<ContextHelper>,
    gsonProvider: dagger.internal.Factory<Gson>
) : dagger.internal.Factory<ApiClient> {


    private val module: PrimitiveBoxes

    private val contextProvider: javax.inject.Provider<Context>


    private val generalInfoProvider: javax.inject.Provider<ContextHelper>


    private val gsonProvider: javax.inject.Provider<Gson>

    override fun get(): ApiClient {
        val context = contextProvider.get()
        val generalInfo = generalInfoProvider.get()
        val gson = gsonProvider.get()
        // ApiClient takes its arguments as context, gson, helper, which is not the order the
        // providers are read in.
        return ApiClient(context, gson, generalInfo)
    }

    init {
        this.module = module
        this.contextProvider = contextProvider
        this.generalInfoProvider = generalInfoProvider
        this.gsonProvider = gsonProvider
    }
}
