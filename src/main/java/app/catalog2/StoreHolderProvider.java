package app.catalog2;

import gw.a_2;
import uu.d_2;

public final class StoreHolderProvider implements d_2 {
	public final a_2<CatalogFragment> storeProvider;

	@Override
	public final Object get() {
		CatalogFragment store = storeProvider.get();
		return new NightEditionCache(store);
	}

	public StoreHolderProvider(CatalogStoreProvider provider) {
		storeProvider = provider;
	}
}
