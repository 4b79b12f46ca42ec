package app.di

import dagger.internal.Factory
import javax.inject.Provider
import app.device.RegionHelper

/**
 * The region helper on the module's context.
 */
class RegionHelperFactory(
    private val module: ContextModule
) : Factory<RegionHelper> {

    override fun get(): RegionHelper {
        return RegionHelper(module.context)
    }
}
