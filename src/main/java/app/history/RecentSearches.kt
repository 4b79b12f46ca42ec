package app.history

import app.search.HistorySearchTask
import app.search.SearchDatabase
import app.search.SearchHistoryItem
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The user's recent searches, read from the search history database.
 */
object RecentSearches {

    /**
     * Up to [limit] distinct entries, newest first; a non-empty [query] keeps those starting with
     * it. Read on the io scheduler.
     */
    @JvmStatic
    fun load(database: SearchDatabase, limit: Int, query: String): Single<List<SearchHistoryItem>> =
        Single.fromCallable(HistorySearchTask(database, query, limit))
            .subscribeOn(Schedulers.io())
}
