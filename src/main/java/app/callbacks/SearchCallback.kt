package app.callbacks

import app.search.SearchQuery

/** Told of each query the user submits in a search bar (app.search.SearchQueryListener keeps it in the history). */
abstract class SearchCallback {
    abstract fun onSearch(query: SearchQuery)
}
