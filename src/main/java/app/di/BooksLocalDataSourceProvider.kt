/*
 * Builds a BooksLocalDataSource from the app configuration, the user settings and a books database
 * adapter. Each of these is pulled from its own provider on every get(), so every call returns a
 * separate data source.
 */
package app.di

import datasource.BooksLocalDataSource
import app.books.BooksDbAdapter
import app.providers.AppConfiguration
import app.providers.UserSettings

class BooksLocalDataSourceProvider(val module: BuildFlags,
                                   appConfigProvider: dagger.internal.Factory<AppConfiguration>,
                                   userSettingsProvider: AppComponent2.DeviceInfoProvider,
                                   booksDbAdapterProvider: BooksDbAdapterProvider) : dagger.internal.Factory<BooksLocalDataSource> {
    val appConfigProvider: javax.inject.Provider<AppConfiguration> = appConfigProvider
    /**
     * AppComponent2.DeviceInfoProvider is held as the UserSettings provider, so it must yield
     * UserSettings.
     */
    val userSettingsProvider: javax.inject.Provider<UserSettings> = userSettingsProvider
    /**
     * Held through the BooksDbAdapterProvider type, whose get() makes a new BooksDbAdapter each
     * time.
     */
    val booksDbAdapterProvider: javax.inject.Provider<BooksDbAdapter> = booksDbAdapterProvider

    override fun get(): BooksLocalDataSource {
        val appConfig = appConfigProvider.get()
        val userSettings = userSettingsProvider.get()
        val booksDbAdapter = booksDbAdapterProvider.get()
        return BooksLocalDataSource(appConfig, userSettings, booksDbAdapter)
    }
}
