package app.issues.mapping

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The mapper.
 */
class PageNodeMapperFactory : Factory<PageNodeMapper> {

    override fun get(): PageNodeMapper {
        return PageNodeMapper()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = PageNodeMapperFactory()
    }
}
