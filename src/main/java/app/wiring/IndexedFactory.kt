package app.wiring

import app.di.ArticleComponent
import app.di.LibraryViewModelFactory
import app.di.TypeUtils
import app.issues.LibraryViewModel
import javax.inject.Provider

/**
 * The navigation graph's library view model factory. [index] tells the call sites apart; it does
 * not change what is built: a new library view model on every get(), as the reader graph's.
 */
class IndexedFactory(component: Provider<out ArticleComponent>, val index: Int) :
    dagger.internal.Factory<LibraryViewModel> {

    private val factory = LibraryViewModelFactory(TypeUtils(), component)

    override fun get(): LibraryViewModel = factory.get()
}
