/*
 * Handles a tap on a search-history row. It records a "history" search click with the entry's
 * text, then hands that text back to the search view through setQuery with true.
 */
package app.search;

import android.app.Activity;
import android.view.View;

import app.analytics3.CompositeAnalyticsTracker;
import app.di.ServiceLocator;
import app.util.ActivityResolver;

public final class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryItemHolder itemHolder;
    public final SearchHistoryItem historyItem;

    public HistoryItemClickListener(HistoryItemHolder itemHolder, SearchHistoryItem historyItem) {
        this.itemHolder = itemHolder;
        this.historyItem = historyItem;
    }

    @Override
    public final void onClick(View v) {
        CompositeAnalyticsTracker analytics = ServiceLocator.getInstance().getAnalytics();
        Activity activity = ActivityResolver.Companion.findActivity(itemHolder.owner.searchView.getContext());
        // Tracking runs before setQuery, so the click is logged even if the query step fails.
        analytics.trackSearchClick(activity, "history", historyItem.text);
        itemHolder.owner.searchView.setQuery(historyItem.text, true);
    }
}
