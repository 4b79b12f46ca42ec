package analytics;

import app.catalog2.CatalogManager;

import java.util.List;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import kotlin.jvm.functions.Function1;

/**
 * The target's type depends on the call: test() needs a Function1 returning a non-null Boolean, apply()
 * a CatalogManager.
 */
public final class CatalogUpdateAdapter implements Predicate, BiFunction {
    public final Object target;

    public CatalogUpdateAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final boolean test(Object value) {
        return ((Boolean) ((Function1) target).invoke(value)).booleanValue();
    }

    @Override
    public final Object apply(Object localItems, Object updatedItems) {
        CatalogManager catalog = (CatalogManager) target;
        List local = (List) localItems;
        List items = (List) updatedItems;
        catalog.saveItemUpdates(items);
        return local;
    }
}
