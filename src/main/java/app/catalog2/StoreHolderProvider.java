/*
 * Dagger factory that wraps a fresh CatalogFragment from the store provider in a new
 * NightEditionCache on each get().
 */
package app.catalog2;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class StoreHolderProvider implements Factory {
	public final Provider<CatalogFragment> storeProvider;

	@Override
	public final Object get() {
		CatalogFragment store = storeProvider.get();
		return new NightEditionCache(store);
	}

	public StoreHolderProvider(CatalogStoreProvider provider) {
		storeProvider = provider;
	}
}
