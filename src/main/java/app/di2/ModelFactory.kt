package app.di2

import android.content.Context
import app.providers.ContextHelper
import com.google.gson.Gson
import network.ApiClient

/**
 * Builds a new ApiClient on each get call from the context, ContextHelper and Gson its providers
 * supply.
 */
class ModelFactory(
    module: PrimitiveBoxes,
    contextProvider: uu.d_2<Context>,
    generalInfoProvider: uu.d_2<ContextHelper>,
    gsonProvider: uu.d_2<Gson>
) : uu.d_2<ApiClient> {


    private val module: PrimitiveBoxes

    private val contextProvider: gw.a_2<Context>


    private val generalInfoProvider: gw.a_2<ContextHelper>


    private val gsonProvider: gw.a_2<Gson>

    override fun get(): ApiClient {
        // Providers are resolved here rather than at construction, so each call uses what they
        // return at that moment.
        val context = contextProvider.get()
        val generalInfo = generalInfoProvider.get()
        val gson = gsonProvider.get()
        return ApiClient(context, gson, generalInfo)
    }

    init {
        this.module = module
        this.contextProvider = contextProvider
        this.generalInfoProvider = generalInfoProvider
        this.gsonProvider = gsonProvider
    }
}
