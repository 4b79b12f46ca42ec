package app.search;

/**
 * Gives the results of one search: each load of them (a {@link Loader}) sets the items it found
 * in the provider's {@link #resultHolder}, which the search screen reads.
 */
public class SearchResultsProvider {

    /** The results found so far; its result set's items are replaced by each load. */
    public final SearchResultHolder<Object> resultHolder = new SearchResultHolder<>();

    public SearchResultsProvider() {
        resultHolder.results = new SearchResults.ResultSet();
    }

    /** One load of the provider's results; what it finds goes to {@link #outer}'s holder. */
    public final class Loader {
        /** The provider the load is for. */
        public final SearchResultsProvider outer = SearchResultsProvider.this;
    }
}
