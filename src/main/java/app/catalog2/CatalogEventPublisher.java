/*
 * Rx mapping step that posts a CatalogEvents.Update with the manager and the incoming list on the
 * shared EventBus, then emits the list captured at construction instead of its input.
 */
package app.catalog2;

import java.util.List;

import bus.EventBus;
import io.reactivex.functions.Function;

public final class CatalogEventPublisher implements Function {
	public final CatalogManager catalog;
	public final List result;

	public CatalogEventPublisher(CatalogManager manager, List source) {
		catalog = manager;
		result = source;
	}

	@Override
	public final Object apply(Object p0) {
		List list = (List) p0;
		CatalogManager catalog = this.catalog;
		// Throws NullPointerException before posting if no manager was given.
		catalog.getClass();
		EventBus.instance.post(new CatalogEvents.Update(catalog, list));
		return result;
	}
}
