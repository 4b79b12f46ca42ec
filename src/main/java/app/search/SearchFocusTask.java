/*
 * An RxJava Action that closes the search view's suggestion popup when the query field has focus
 * and the popup is showing; otherwise it does nothing.
 */
package app.search;

import com.evsanor.android.search.SearchView;

public final class SearchFocusTask implements io.reactivex.functions.Action {
    public final ClearHistoryItemHolder owner;

    public SearchFocusTask(ClearHistoryItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SearchView searchView = owner.owner.searchView;
        // The outer test passes whenever the inner one does, so in practice the popup is dismissed
        // only when the query field is focused.
        if (!searchView.iconified || searchView.queryText.isFocused()) {
            if (searchView.queryText.isFocused()) {
                if (searchView.queryText.isPopupShowing()) {
                    searchView.dismissPopup(true);
                }
            }
        }
    }
}
