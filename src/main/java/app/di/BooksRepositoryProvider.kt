package app.di

import app.bookdata.BooksLocalDataSource
import app.bookdata.BooksRemoteDataSource
import app.catalog3.DefaultBooksRepository
import app.catalog3.StubCatalogSource
import app.remote.LicenseRemoteDataSource
import app.remote.MyLibraryRemoteDataSource
import app.remote.PurchaseRemoteDataSource

class BooksRepositoryProvider(val module: BuildFlags,
                              booksRemoteProvider: uu.d_2<BooksRemoteDataSource>,
                              booksLocalProvider: uu.d_2<BooksLocalDataSource>,
                              licenseRemoteProvider: uu.d_2<LicenseRemoteDataSource>,
                              purchaseRemoteProvider: uu.d_2<PurchaseRemoteDataSource>,
                              myLibraryRemoteProvider: uu.d_2<MyLibraryRemoteDataSource>) : uu.d_2<Any> {
    val booksRemoteProvider: gw.a_2<BooksRemoteDataSource> = booksRemoteProvider
    val booksLocalProvider: gw.a_2<BooksLocalDataSource> = booksLocalProvider
    val licenseRemoteProvider: gw.a_2<LicenseRemoteDataSource> = licenseRemoteProvider
    val purchaseRemoteProvider: gw.a_2<PurchaseRemoteDataSource> = purchaseRemoteProvider
    val myLibraryRemoteProvider: gw.a_2<MyLibraryRemoteDataSource> = myLibraryRemoteProvider

    /**
     * All five data sources are resolved before the flag is checked, so they are built even when
     * books are disabled. The return type is Any because the two results share no declared type.
     */
    override fun get(): Any {
        val booksRemoteDataSource = booksRemoteProvider.get()
        val booksLocalDataSource = booksLocalProvider.get()
        val licenseRemoteDataSource = licenseRemoteProvider.get()
        val purchaseRemoteDataSource = purchaseRemoteProvider.get()
        val myLibraryRemoteDataSource = myLibraryRemoteProvider.get()
        // booksEnabled is read on each call. When it is false, StubCatalogSource is returned and
        // the resolved sources go unused.
        return if (module.booksEnabled) {
            DefaultBooksRepository(booksRemoteDataSource, booksLocalDataSource, licenseRemoteDataSource, purchaseRemoteDataSource, myLibraryRemoteDataSource)
        } else {
            StubCatalogSource()
        }
    }
}
