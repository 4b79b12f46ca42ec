package app.di

import app.search.SearchDatabase
import app.ui2.DatabaseHelper

class LibraryProvider(val module: ContextModule, databaseHelperProvider: uu.d_2<DatabaseHelper>) : uu.d_2<SearchDatabase> {
    val databaseHelperProvider: gw.a_2<DatabaseHelper> = databaseHelperProvider

    /**
     * Returns a new SearchDatabase on every call, built around the provided DatabaseHelper.
     */
    override fun get(): SearchDatabase {
        val databaseHelper = databaseHelperProvider.get()
        return SearchDatabase(databaseHelper)
    }
}
