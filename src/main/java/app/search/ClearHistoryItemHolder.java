/*
 * A fixed search-list row with no data. It is drawn as a link with the clear-history label, and a
 * tap runs ClearHistoryAction(1, this).
 */
package app.search;

import android.view.View;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.search.SearchListItem;

import app.actions.ClearHistoryAction;

public final class ClearHistoryItemHolder extends SearchResults.ResultItem {
    public final SearchResults owner;

    public ClearHistoryItemHolder(SearchResults owner, SearchResults.ItemListener listener) {
        super(null, listener);
        this.owner = owner;
    }

    @Override
    public final View bindView(View convertView) {
        // A non-null convertView is reused as is; otherwise a new SearchListItem is built from the
        // search view's context.
        SearchListItem vh = (SearchListItem) convertView;

        if (vh == null)
            vh = new SearchListItem(owner.searchView.getContext(), null);
        vh.titleView.setTextAppearance(owner.searchView.getContext(), R.style.search_links);
        vh.titleView.setText(owner.searchView.getContext().getString(R.string.clear_history));
        // Set on every bind, so a reused row is tied to this holder.
        vh.setOnClickListener(new ClearHistoryAction(1, this));

        return vh;
    }
}
