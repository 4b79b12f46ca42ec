/*
 * A list item-click listener that closes the search when the tapped row is a SearchHeaderListItem.
 * Taps on any other row do nothing here.
 */
package app.search;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.android.search.SearchHeaderListItem;
import com.evsanor.android.search.SearchView;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchView searchView;

    public SearchItemClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Only header rows close the search here; result rows set their own click listeners when
        // they are bound.
        if (v instanceof SearchHeaderListItem) {
            searchView.closeSearch();
        }
    }
}
