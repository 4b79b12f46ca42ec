package app.catalog2;

import auth.LoginRequestEvent;
import io.reactivex.functions.Consumer;

public final class CatalogRefreshConsumer implements Consumer {

	@Override
	public final void accept(Object p0) {
		// A login request refreshes the catalog without forcing; a null service does nothing.
		LoginRequestEvent event = (LoginRequestEvent) p0;
		CatalogManager2.obtainCatalog(event.service, false);
	}
}
