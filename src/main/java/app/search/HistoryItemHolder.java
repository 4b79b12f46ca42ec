/*
 * Binds a SearchHistoryItem into a SearchListItem row that shows the entry's text. A tap goes
 * through HistoryItemClickListener, which re-runs that text as a query.
 */
package app.search;

import android.view.View;

import com.evsanor.android.search.SearchListItem;

public final class HistoryItemHolder extends SearchResults.ResultItem {
    public HistoryItemHolder(SearchResults owner, Object data, SearchResults.ItemListener listener) {
        super(data, listener);
        this.owner = owner;
    }

    public final SearchResults owner;

    @Override
    public final View bindView(View convertView) {
        // A non-null convertView must already be a SearchListItem; a null one gets a fresh row.
        SearchListItem vh = (SearchListItem) convertView;
        if (vh == null) {
            vh = new SearchListItem(owner.searchView.getContext(), null);
        }
        final SearchHistoryItem item = (SearchHistoryItem) data;

        CharSequence title;
        title = item.text;

        vh.titleView.setText(title);
        // A fresh listener per bind keeps a recycled row tied to the item bound now.
        vh.setOnClickListener(new HistoryItemClickListener(this, item));
        return vh;
    }
}
