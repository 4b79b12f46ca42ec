package app.catalog2;

import analytics.CatalogUpdateAdapter;

import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Rx Function whose work depends on the kind. Kind 1 ignores its JSON input and returns the
 * captured string. Kind 0 zips the remote list with the manager's latest-issue fetch, so updates
 * are saved and the remote list is emitted. Any other kind delegates to a captured Kotlin function
 * that returns a SingleSource.
 */
public final class ResultMapper implements Function {
	public final int method;
	public final Object manager;

	@Override
	public final Object apply(Object p0) {
		switch (method) {
			case 1:
				String currentUsername = (String) manager;
				JsonElement result = (JsonElement) p0;

				return currentUsername;
			case 0:
				CatalogManager localCatalog = (CatalogManager) manager;
				List remote = (List) p0;
				
				localCatalog.getClass();
				// zip emits only after both sources succeed, and the adapter then saves the
				// fetched items and returns the remote list.
				return Single.zip(Single.just(remote), localCatalog.fetchLatestIssues(remote), new CatalogUpdateAdapter(localCatalog));
			default:
				Function1 func = (Function1) manager;
				return (SingleSource) func.invoke(p0);
				
		}
	}
	
	public ResultMapper(int kind, Object source) {
		method = kind;
		manager = source;
	}
}
