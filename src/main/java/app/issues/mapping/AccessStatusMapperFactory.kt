package app.issues.mapping

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The mapper.
 */
class AccessStatusMapperFactory : Factory<AccessStatusMapper> {

    override fun get(): AccessStatusMapper {
        return AccessStatusMapper()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = AccessStatusMapperFactory()
    }
}
