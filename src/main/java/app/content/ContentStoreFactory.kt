/*
 * Builds a new content store on each get() from the context and Gson providers, read in that
 * order.
 */
package app.content

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import com.google.gson.Gson

/**
 * The content store on the context.
 */
class ContentStoreFactory(
    private val context: Provider<*>,
    private val gson: Provider<*>
) : Factory<ContentStore> {

    override fun get(): ContentStore {
        val contextValue = context.get() as Context
        val gsonValue = gson.get() as Gson
        // Either cast throws ClassCastException when its provider gives another type.
        return ContentStore(contextValue, gsonValue)
    }
}
