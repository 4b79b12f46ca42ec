/*
 * An RxJava BiFunction that combines two result lists into one shared SearchResults.Result. The
 * primary list wins unless it is null or empty, in which case the fallback list is used.
 */
package app.search;

import java.util.List;

public final class ResultsMerger implements io.reactivex.functions.BiFunction {
    public final SearchResults.Result result;

    public ResultsMerger(SearchResults.Result result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object primaryItems, Object fallbackItems) {
        List primary = (List) primaryItems;
        List fallback = (List) fallbackItems;
        // The Result passed at construction is changed in place, so every call overwrites the same
        // results.items.
        result.results.items = primary;
        // For example, primary [] and fallback [a, b] give items [a, b], while primary [x] keeps
        // [x] and ignores the fallback.
        if (primary == null || primary.isEmpty())
            result.results.items = fallback;
        // Returns the same Result instance that was given to the constructor.
        return result;
    }
}
