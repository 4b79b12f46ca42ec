/*
 * Callable that returns a copy of the catalog's category list stored under the all-filter key. It
 * loads the list from the filter source and caches it when the cache holds nothing or an empty
 * list.
 */
package app.publications.search;

import app.catalog2.CategoryInfo;
import com.evsanor.android.core.catalog.CatalogFilters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FilterCacheLoader implements Callable {

    @Override
    public final Object call() {
        CatalogFilters filters = CatalogFilters.getInstance();
        List<CategoryInfo> filtered = null;
        // Holding the cache lock keeps the check, load and store as one step across threads.
        synchronized (filters.cache) {
            List<CategoryInfo> result = filters.cache.get(CatalogFilters.allFilter);
            if (result == null || result.isEmpty()) {
                result = filters.source.load(CatalogFilters.allFilter, false, false);
                try {
                    filters.cache.put(CatalogFilters.allFilter, result);
                } catch (IllegalStateException e) {
                    // A store that throws IllegalStateException is logged and the key removed, yet
                    // the loaded list is still copied and returned.
                    timber.log.Timber.e(e);
                    filters.cache.remove(CatalogFilters.allFilter);
                }
            }
            filtered = new ArrayList<>(result);
        }
        return filtered;
    }
}
