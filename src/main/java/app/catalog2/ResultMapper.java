package app.catalog2;

import analytics.CatalogUpdateAdapter;

import com.google.gson.JsonElement;

import hv.s_2;
import hv.w_2;
import kv.i_2;
import uw.l_2;

import java.util.List;

public final class ResultMapper implements i_2 {
	public final int method;
	public final Object manager;

	@Override
	public final Object apply(Object p0) {
		switch (method) {
			// Kind 1 returns the stored string and ignores the JSON input.
			case 1:
				String currentUsername = (String) manager;
				JsonElement result = (JsonElement) p0;

				return currentUsername;
			case 0:
				// Kind 0 pairs the remote list with its latest issues; the adapter saves the
				// updates and keeps the remote list.
				CatalogManager localCatalog = (CatalogManager) manager;
				List remote = (List) p0;
				
				localCatalog.getClass();
				return s_2.u(s_2.i(remote), localCatalog.fetchLatestIssues(remote), new CatalogUpdateAdapter(localCatalog));
			default:
				l_2 func = (l_2) manager;
				return (w_2) func.invoke(p0);
				
		}
	}
	
	public ResultMapper(int kind, Object source) {
		method = kind;
		manager = source;
	}
}
