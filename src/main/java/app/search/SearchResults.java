package app.search;

import android.view.View;

import java.util.List;

/**
 * The rows of the search suggestion list: what one search returned (Result, with its ResultSet of
 * items) and the row holders (ResultItem) that bind one item each to a list view.
 */
public class SearchResults {

    /** The search view whose suggestion list shows these rows (the rows close it, put a query in it). */
    public com.evsanor.android.search.SearchView searchView;

    /**
     * Told about the rows of the list; passed to every row holder, which keeps it with its item.
     */
    public interface ItemListener {
    }

    /**
     * One row of the list: the item it shows (null for the fixed link rows) and the listener it
     * was made with.
     */
    public abstract static class ResultItem {
        public final Object data;
        public final ItemListener listener;

        public ResultItem(Object data, ItemListener listener) {
            this.data = data;
            this.listener = listener;
        }

        /**
         * Binds the item to convertView, or to a new row view when convertView is null, and
         * returns the view to show.
         */
        public abstract View bindView(View convertView);
    }

    /** The items one search found; null until the search has set them. */
    public static class ResultSet {
        public List items;
    }

    /** What one search returned; its result set is filled in as the search completes. */
    public static class Result {
        public final ResultSet results = new ResultSet();
    }
}
