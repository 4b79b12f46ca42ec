/*
 * Opens the search view from its icon: it expands the view, focuses the query field and asks the
 * input method service to show the soft keyboard for that field.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.android.search.SearchView;

public final class SearchIconClickListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchIconClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View v) {
        searchView.setIconified(false);
        // Focus comes first because the keyboard is shown for the focused query field.
        searchView.queryText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)
                searchView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchView.queryText, 0);
    }
}
