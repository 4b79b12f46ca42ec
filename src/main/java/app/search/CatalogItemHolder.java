/*
 * Binds a Publication search result into a SearchSourcesViewHolder row. The row shows the title
 * and, when there is an issue date, a formatted date line. A tap goes through
 * CatalogClickListener.
 */
package app.search;

import android.view.View;

import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.search.SearchSourcesViewHolder;

import java.text.SimpleDateFormat;

public final class CatalogItemHolder extends SearchResults.ResultItem {
    /**
     * A formatter passed in by the caller; it is used only to render issueDate in the description
     * line.
     */
    public final SimpleDateFormat dateFormat;
    public final SearchResults owner;

    public CatalogItemHolder(SearchResults owner, Object data, SearchResults.ItemListener listener, SimpleDateFormat dateFormat) {
        super(data, listener);
        this.owner = owner;
        this.dateFormat = dateFormat;
    }

    @Override
    public final View bindView(View convertView) {
        // A non-null convertView is reused and must be a SearchSourcesViewHolder.
        SearchSourcesViewHolder vh = (SearchSourcesViewHolder) convertView;
        if (vh == null) {
            vh = new SearchSourcesViewHolder(owner.searchView.getContext(), null);
        }
        final Publication item = (Publication) data;
        vh.getTxtTitle().setText(item.title);
        // The listener captures this holder and the current item, so it is replaced on each bind.
        vh.setOnClickListener(new CatalogClickListener(this, item));

        if (item.issueDate != null) {
            vh.getTxtDescription().setText(dateFormat.format(item.issueDate));
            vh.getTxtDescription().setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still show an earlier item's date, so the description is hidden
            // whenever issueDate is null.
            vh.getTxtDescription().setVisibility(View.GONE);
        }
        return vh;
    }
}
