package com.evsanor.android.publications.adapter

/**
 * The search results list. [Item] is one row of it that the user can pick: the search view model
 * keeps the chosen filter row and the chosen result row as such items.
 */
class SearchResultsAdapter {
    interface Item
}
