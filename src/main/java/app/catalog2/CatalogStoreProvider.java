package app.catalog2;

import android.content.Context;

import com.google.gson.Gson;

import gw.a_2;
import uu.d_2;

public final class CatalogStoreProvider implements d_2 {
	public final a_2<Context> contextProvider;

	public final a_2<Gson> gsonProvider;

	public CatalogStoreProvider(d_2 contextProvider, d_2 gsonProvider) {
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
