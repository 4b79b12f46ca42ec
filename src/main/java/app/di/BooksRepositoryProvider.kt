/*
 * Chooses the BooksRepository implementation from BuildFlags.booksEnabled. When books are on, it
 * returns a DefaultBooksRepository over five data sources: books remote and local, license,
 * purchase and My Library remote. When they are off, it returns a StubCatalogSource that takes
 * none of them. The flag is read from the module on each get(), and each call returns a new
 * repository.
 */
package app.di

import datasource.BooksLocalDataSource
import datasource.BooksRemoteDataSource
import app.catalog3.DefaultBooksRepository
import app.catalog3.StubCatalogSource
import remote.LicenseRemoteDataSource
import remote.MyLibraryRemoteDataSource
import remote.PurchaseRemoteDataSource
import repository.BooksRepository

class BooksRepositoryProvider(val module: BuildFlags,
                              booksRemoteProvider: dagger.internal.Factory<BooksRemoteDataSource>,
                              booksLocalProvider: dagger.internal.Factory<BooksLocalDataSource>,
                              licenseRemoteProvider: dagger.internal.Factory<LicenseRemoteDataSource>,
                              purchaseRemoteProvider: dagger.internal.Factory<PurchaseRemoteDataSource>,
                              myLibraryRemoteProvider: dagger.internal.Factory<MyLibraryRemoteDataSource>) : dagger.internal.Factory<BooksRepository> {
    val booksRemoteProvider: javax.inject.Provider<BooksRemoteDataSource> = booksRemoteProvider
    val booksLocalProvider: javax.inject.Provider<BooksLocalDataSource> = booksLocalProvider
    val licenseRemoteProvider: javax.inject.Provider<LicenseRemoteDataSource> = licenseRemoteProvider
    val purchaseRemoteProvider: javax.inject.Provider<PurchaseRemoteDataSource> = purchaseRemoteProvider
    val myLibraryRemoteProvider: javax.inject.Provider<MyLibraryRemoteDataSource> = myLibraryRemoteProvider

    /**
     * All five data sources are resolved before the flag is checked, so they are built even when
     * books are disabled. Both results are a BooksRepository.
     */
    override fun get(): BooksRepository {
        val booksRemoteDataSource = booksRemoteProvider.get()
        val booksLocalDataSource = booksLocalProvider.get()
        val licenseRemoteDataSource = licenseRemoteProvider.get()
        val purchaseRemoteDataSource = purchaseRemoteProvider.get()
        val myLibraryRemoteDataSource = myLibraryRemoteProvider.get()
        // Example: with booksEnabled false, the five sources resolved above go unused and the stub
        // is returned.
        return if (module.booksEnabled) {
            DefaultBooksRepository(booksRemoteDataSource, booksLocalDataSource, licenseRemoteDataSource, purchaseRemoteDataSource, myLibraryRemoteDataSource)
        } else {
            // The stub takes no arguments, so it has no access to the resolved data sources.
            StubCatalogSource()
        }
    }
}
