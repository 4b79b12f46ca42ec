/*
 * Serves two roles chosen by kind. Kind 0 maps a page set id to a direct-link GET for the held
 * Service. Any other kind treats the target as a SearchResultsProvider.Loader, puts the incoming
 * list into its outer result holder, and returns that holder.
 */
package app.catalog;

import com.evsanor.android.core.Service;

import app.search.SearchResultHolder;
import app.search.SearchResultsProvider;

import java.util.List;

import io.reactivex.functions.Function;

public final class ServiceRequestFunction implements Function {
    public final int kind;
    public final Object target;

    public ServiceRequestFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return PageSetRequests.getDirectLink((Service) this.target, (String) value);
            default:
                SearchResultsProvider.Loader loader = (SearchResultsProvider.Loader) this.target;
                List list = (List) value;
                SearchResultHolder holder = loader.outer.resultHolder;
                // The holder is shared through loader.outer, so this replaces the items any other
                // holder of it sees.
                holder.results.items = list;
                return holder;
        }
    }
}
