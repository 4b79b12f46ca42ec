package app.comments

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The comments formatter.
 */
class CommentsFormatterFactory : Factory<CommentsFormatter> {

    override fun get(): CommentsFormatter {
        return CommentsFormatter()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = CommentsFormatterFactory()
    }
}
