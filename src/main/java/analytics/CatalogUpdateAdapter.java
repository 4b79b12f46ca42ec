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
    public final boolean test(Object p0) {
        return ((Boolean) ((Function1) target).invoke(p0)).booleanValue();
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        CatalogManager catalog = (CatalogManager) target;
        List local = (List) p0;
        List items = (List) p1;
        catalog.saveItemUpdates(items);
        return local;
    }
}
