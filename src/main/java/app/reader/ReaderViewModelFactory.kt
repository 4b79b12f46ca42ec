package app.reader

import app.di.ArticleComponent
import javax.inject.Provider

/**
 * Builds a new reader view model on every get(), for the graph behind [component] and its reader
 * state ([stateComponent]).
 */
class ReaderViewModelFactory(
    private val component: Provider<out ArticleComponent>,
    private val stateComponent: Provider<out ArticleComponent>
) : dagger.internal.Factory<ReaderViewModel> {

    override fun get(): ReaderViewModel = ReaderViewModel()
}
