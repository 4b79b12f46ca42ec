package app.providers

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context

/**
 * The app's registration info (ContextHelper: version, device ids) on the app's context.
 */
class GeneralInfoFactory(
    private val context: Provider<*>
) : Factory<ContextHelper> {

    override fun get(): ContextHelper {
        val contextValue = context.get() as Context
        return ContextHelper(contextValue)
    }
}
