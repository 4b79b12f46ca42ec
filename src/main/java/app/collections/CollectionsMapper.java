package app.collections;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import io.reactivex.functions.Function;

/**
 * Pairs the answers of zipped per-page-set requests with the page set ids they were sent for: the
 * i-th answer belongs to the i-th id of the set's iteration order (PageSetRequests.getCollections).
 * [kind] 1 is that pairing, the only one used.
 */
public final class CollectionsMapper implements Function<Object[], HashMap<String, Object>> {
    public final int kind;
    public final Set<?> ids;

    public CollectionsMapper(int kind, Set<?> ids) {
        this.kind = kind;
        this.ids = ids;
    }

    @Override
    public HashMap<String, Object> apply(Object[] answers) {
        HashMap<String, Object> byId = new HashMap<>();
        Iterator<?> it = ids.iterator();
        for (int i = 0; i < answers.length && it.hasNext(); i++) {
            byId.put(String.valueOf(it.next()), answers[i]);
        }
        return byId;
    }
}
