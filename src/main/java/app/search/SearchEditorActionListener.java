/*
 * An editor-action listener that submits the search view's current query for every action ID and
 * event, including a null event.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.android.search.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the action as handled.
        searchView.submitQuery();
        return true;
    }
}
