/*
 * Builds a new connectivity helper on each get() around the module's context, read at call time
 * rather than from a provider.
 */
package app.di

import dagger.internal.Factory
import javax.inject.Provider
import app.connectivity.ConnectivityHelper

/**
 * The connectivity helper on the module's context.
 */
class ConnectivityHelperFactory(
    private val module: ContextModule
) : Factory<ConnectivityHelper> {

    override fun get(): ConnectivityHelper {
        return ConnectivityHelper(module.context)
    }
}
