package app.issues.mapping

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The mapper.
 */
class ArticleNodeMapperFactory : Factory<ArticleNodeMapper> {

    override fun get(): ArticleNodeMapper {
        return ArticleNodeMapper()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = ArticleNodeMapperFactory()
    }
}
