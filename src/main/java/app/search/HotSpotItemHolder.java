/*
 * Binds a HotSpotInfo search result into a SearchListItem row that shows its title. A tap goes
 * through HotSpotClickListener to the owner's openHotSpot.
 */
package app.search;

import android.view.View;

import com.evsanor.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.android.search.SearchListItem;

public final class HotSpotItemHolder extends SearchResults.ResultItem {
    public final SearchResults owner;

    public HotSpotItemHolder(SearchResults owner, Object data, SearchResults.ItemListener listener) {
        super(data, listener);
        this.owner = owner;
    }

    @Override
    public final View bindView(View convertView) {
        // A non-null convertView must already be a SearchListItem.
        SearchListItem vh = (SearchListItem) convertView;
        if (vh == null)
            vh = new SearchListItem(owner.searchView.getContext(), null);
        HotSpotInfo item = (HotSpotInfo) data;
        CharSequence title;

        title = item.title;
        vh.titleView.setText(title);

        // A new listener is set per bind so a recycled row opens the current hot spot.
        vh.setOnClickListener(new HotSpotClickListener(this, item));
        return vh;
    }
}
