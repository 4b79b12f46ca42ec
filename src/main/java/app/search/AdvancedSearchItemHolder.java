/*
 * A fixed search-list row that carries no data. It is drawn in the link text style with the
 * advanced-search label, and a tap runs AdvancedSearchAction(1, this).
 */
package app.search;

import android.view.View;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.search.SearchListItem;

import app.actions.AdvancedSearchAction;

public final class AdvancedSearchItemHolder extends SearchResults.ResultItem {
    public final SearchResults owner;

    public AdvancedSearchItemHolder(SearchResults owner, SearchResults.ItemListener listener) {
        // The row has no data item, so null goes to ResultItem in place of the data.
        super(null, listener);
        this.owner = owner;
    }

    @Override
    public final View bindView(View convertView) {
        // convertView is a recycled row, which must already be a SearchListItem or the cast fails.
        // When it is null, a new row is built from the search view's context.
        SearchListItem vh = (SearchListItem) convertView;

        if (vh == null)
            vh = new SearchListItem(owner.searchView.getContext(), null);
        vh.titleView.setTextAppearance(owner.searchView.getContext(), R.style.search_links);
        vh.titleView.setText(owner.searchView.getContext().getString(R.string.advanced_search));
        // A new action is attached on every bind, so a recycled row always points at this holder.
        vh.setOnClickListener(new AdvancedSearchAction(1, this));
        return vh;
    }
}
