/*
 * BiFunction that saves the second list's item updates through the manager and passes the first
 * list through unchanged.
 */
package app.catalog2;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class CatalogMergeFunction implements BiFunction {
	public final CatalogManager catalog;

	public CatalogMergeFunction(CatalogManager manager) {
		catalog = manager;
	}

	@Override
	public final Object apply(Object p0, Object p1) {
		List list = (List) p0;
		List items = (List) p1;
		catalog.saveItemUpdates(items);
		return list;
	}
}
