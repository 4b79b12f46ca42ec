/*
 * A search callback that saves each submitted query to the history table through
 * SearchHistoryWriter.
 */
package app.search;

import com.evsanor.android.search.SearchView;

import app.callbacks.SearchCallback;

public final class SearchQueryListener extends SearchCallback {
    public final SearchView searchView;

    public SearchQueryListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onSearch(SearchQuery query) {
        searchView.getSearchController();
        // Every query passed to onSearch is saved, so it shows up later in HistorySearchTask's
        // recent list.
        SearchHistoryWriter.saveQuery(query);
    }
}
