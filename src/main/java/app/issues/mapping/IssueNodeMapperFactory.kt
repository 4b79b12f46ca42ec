package app.issues.mapping

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The mapper.
 */
class IssueNodeMapperFactory : Factory<IssueNodeMapper> {

    override fun get(): IssueNodeMapper {
        return IssueNodeMapper()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = IssueNodeMapperFactory()
    }
}
