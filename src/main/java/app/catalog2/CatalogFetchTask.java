/*
 * Callable that queries the local store for all catalog rows of the manager's service and returns
 * whatever the store's query yields.
 */
package app.catalog2;

import app.di.ServiceLocator;

import com.evsanor.android.core.catalog.CatalogFilters;
import com.evsanor.android.core.catalog.NewspaperFilter;

import java.util.concurrent.Callable;

public final class CatalogFetchTask implements Callable {
	public final CatalogManager catalog;

	public CatalogFetchTask(CatalogManager manager) {
		catalog = manager;
	}

	@Override
	public Object call() {
		CatalogManager catalog = this.catalog;
		// Throws NullPointerException here, before any query is built, if no manager was given.
		catalog.getClass();
		NewspaperFilter filter = CatalogFilters.create();
		filter.setService(catalog.service);
		// Only these seven columns are read, so a field not listed here stays unset in the
		// returned rows.
		filter.setColumns(new String[] {"cid", "date_activated", "date_latest", "expunge_version", "layout_version", "radio_disabled", "issue_version"});
		return ServiceLocator.getInstance().getLocalStore().query(filter);
	}
}
