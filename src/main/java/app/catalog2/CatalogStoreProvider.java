/*
 * Dagger factory that builds a new CatalogFragment on every get(), taking a fresh context and Gson
 * from their providers each time.
 */
package app.catalog2;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CatalogStoreProvider implements Factory {
	public final Provider<Context> contextProvider;

	public final Provider<Gson> gsonProvider;

	/**
	 * The arguments are declared as Factory and stored as Provider, which works because Dagger's
	 * Factory extends Provider.
	 */
	public CatalogStoreProvider(Factory contextProvider, Factory gsonProvider) {
		this.contextProvider = contextProvider;
		this.gsonProvider = gsonProvider;
	}

	@Override
	public final Object get() {
		Object context = contextProvider.get();
		Object gson = gsonProvider.get();
		return new CatalogFragment((Context) context, (Gson) gson);
	}
}
