/*
 * A Filter base whose synchronous filtering path is shut off. Subclasses run searches through
 * search(), which returns an Observable of results, and show them with publishItems.
 */
package app.search;

import android.widget.Filter;

public abstract class SearchResultsFilter<T extends SearchResultHolder> extends Filter {

    /**
     * Throws, so filter() must not be called on these filters.
     */
    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        // We don't support this
        throw new RuntimeException("Not implemented");
    }

    /**
     * Empty, because performFiltering never produces FilterResults.
     */
    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        // We don't support this
    }

    /**
     * Subclasses return the search as an Observable so it can run off the main thread.
     */
    public abstract io.reactivex.Observable<SearchResults.Result> search(String query);

    /**
     * Receives a finished holder for display; its type is fixed by each subclass through T.
     */
    public abstract void publishItems(T result);
}
