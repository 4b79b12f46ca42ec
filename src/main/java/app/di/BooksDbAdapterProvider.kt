/*
 * Wraps the DatabaseHelper from the reader-state provider in a new BooksDbAdapter on each get().
 */
package app.di

import app.books.BooksDbAdapter
import app.ui2.DatabaseHelper

class BooksDbAdapterProvider(val module: BuildFlags,
                             databaseHelperProvider: AppComponent2.ReaderStateProvider) : dagger.internal.Factory<BooksDbAdapter> {
    /**
     * Stored as Provider<DatabaseHelper>, so ReaderStateProvider must yield a DatabaseHelper.
     */
    val databaseHelperProvider: javax.inject.Provider<DatabaseHelper> = databaseHelperProvider

    override fun get(): BooksDbAdapter {
        val databaseHelper = databaseHelperProvider.get()
        return BooksDbAdapter(databaseHelper)
    }
}
