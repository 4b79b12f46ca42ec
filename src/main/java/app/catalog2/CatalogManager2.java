/*
 * A process-wide registry that keeps one CatalogManager per service id, creating it on the first
 * request and asking it to check for updates on later ones.
 */
package app.catalog2;

import android.util.Log;
import android.util.LongSparseArray;

import com.evsanor.android.core.Service;

import io.reactivex.disposables.CompositeDisposable;

public final class CatalogManager2 {
	public static final CompositeDisposable lock = new CompositeDisposable();

	public static final LongSparseArray<CatalogManager> catalogs = new LongSparseArray<CatalogManager>();

	/**
	 * Synchronized so two callers cannot both miss the lookup and create two managers for the same
	 * id; a null service returns null without touching the registry.
	 */
	public static synchronized CatalogManager obtainCatalog(Service service, boolean forcedRefresh) {
		Log.v("CatalogManager", "Update");
		if (service == null) {
			return null;
		}

		// Presence is tested by index, so a stored entry is reused and gets checkUpdates with the
		// caller's forcedRefresh flag instead of a new manager.
		if (catalogs.indexOfKey(service.id) >= 0) {
			CatalogManager manager = catalogs.get(service.id);
			manager.checkUpdates(forcedRefresh);
			return manager;
		} else {
			CatalogManager manager = new CatalogManager(service, forcedRefresh);
			catalogs.put(service.id, manager);
			return manager;
		}
	}
}
