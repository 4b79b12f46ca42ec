/*
 * Creates a SearchDatabase on the DatabaseHelper from its provider each time get() is called. No
 * instance is kept between calls.
 */
package app.di

import app.search.SearchDatabase
import app.ui2.DatabaseHelper

class LibraryProvider(val module: ContextModule, databaseHelperProvider: dagger.internal.Factory<DatabaseHelper>) : dagger.internal.Factory<SearchDatabase> {
    val databaseHelperProvider: javax.inject.Provider<DatabaseHelper> = databaseHelperProvider

    override fun get(): SearchDatabase {
        val databaseHelper = databaseHelperProvider.get()
        return SearchDatabase(databaseHelper)
    }
}
