package app.catalog2;

import app.events.UiRefreshEvent;
import io.reactivex.functions.Consumer;

/**
 * ServiceLocator's subscriber to {@link UiRefreshEvent} on the event bus: a refresh asked for by
 * the screens makes every catalog known so far check the server for updates at once (forced),
 * as CatalogRefreshConsumer does without forcing for a login request.
 */
public final class CatalogUiRefreshConsumer implements Consumer<UiRefreshEvent> {

	@Override
	public final void accept(UiRefreshEvent event) {
		synchronized (CatalogManager2.class) {
			for (int i = 0; i < CatalogManager2.catalogs.size(); i++) {
				CatalogManager2.catalogs.valueAt(i).checkUpdates(true);
			}
		}
	}
}
