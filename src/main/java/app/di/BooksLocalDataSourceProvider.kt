package app.di

import app.bookdata.BooksLocalDataSource
import app.books.BooksDbAdapter
import app.providers.AppConfiguration
import app.providers.UserSettings

class BooksLocalDataSourceProvider(val module: BuildFlags,
                                   appConfigProvider: uu.d_2<AppConfiguration>,
                                   userSettingsProvider: AppComponent.DeviceInfoProvider,
                                   booksDbAdapterProvider: BooksDbAdapterProvider) : uu.d_2<BooksLocalDataSource> {
    val appConfigProvider: gw.a_2<AppConfiguration> = appConfigProvider
    val userSettingsProvider: gw.a_2<UserSettings> = userSettingsProvider
    val booksDbAdapterProvider: gw.a_2<BooksDbAdapter> = booksDbAdapterProvider

    /**
     * All three dependencies are resolved per call. Each data source gets the adapter that
     * booksDbAdapterProvider returns at that moment, so BooksDbAdapterProvider builds a new one
     * every time.
     */
    override fun get(): BooksLocalDataSource {
        val appConfig = appConfigProvider.get()
        val userSettings = userSettingsProvider.get()
        val booksDbAdapter = booksDbAdapterProvider.get()
        return BooksLocalDataSource(appConfig, userSettings, booksDbAdapter)
    }
}
