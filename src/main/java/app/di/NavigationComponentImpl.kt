package app.di

import javax.inject.Provider

/**
 * The navigation screens' view-model graph: AppInitializer fills the four view model factories and
 * the memoized view-model factory over all seven, then publishes it through ServiceHolder.
 */
class NavigationComponentImpl {

    lateinit var libraryViewModelProvider: dagger.internal.Factory<*>
    lateinit var feedViewModelProvider: dagger.internal.Factory<*>
    lateinit var readerViewModelProvider: dagger.internal.Factory<*>
    lateinit var profileViewModelProvider: dagger.internal.Factory<*>
    lateinit var viewModelFactoryProvider: Provider<*>

    /** The core graph, as the library view model factory reads it. */
    class LibraryDependencies(private val core: ArticleComponent) : Provider<ArticleComponent> {
        override fun get(): ArticleComponent = core
    }

    /** The core graph, as the feed view model factory reads it. */
    class FeedDependencies(private val core: ArticleComponent) : Provider<ArticleComponent> {
        override fun get(): ArticleComponent = core
    }

    /** The core graph, as the reader view model factory reads it. */
    class ReaderDependencies(private val core: ArticleComponent) : Provider<ArticleComponent> {
        override fun get(): ArticleComponent = core
    }

    /** The core graph, as the reader view model factory reads it for the reader state. */
    class ReaderStateDependencies(private val core: ArticleComponent) : Provider<ArticleComponent> {
        override fun get(): ArticleComponent = core
    }

    /** The core graph, as the profile view model factory reads it. */
    class ProfileDependencies(private val core: ArticleComponent) : Provider<ArticleComponent> {
        override fun get(): ArticleComponent = core
    }
}
