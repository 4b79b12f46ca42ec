package app.di

import app.catalog3.StubCatalogSource
import app.issues.LibraryViewModel
import books.BookStore
import javax.inject.Provider

/**
 * Builds a new library view model on every get(): the graph's library catalog and the locator's
 * service manager, with a fresh BookStore over the catalog source of a build without books.
 */
class LibraryViewModelFactory(
    private val typeUtils: TypeUtils,
    private val component: Provider<out ArticleComponent>
) : dagger.internal.Factory<LibraryViewModel> {

    override fun get(): LibraryViewModel {
        val catalog = component.get().getDownloadBus()
        dagger.internal.Preconditions.checkNotNull(catalog)
        return LibraryViewModel(catalog, ServiceLocator.getInstance().getServiceManager(), BookStore(StubCatalogSource()))
    }
}
