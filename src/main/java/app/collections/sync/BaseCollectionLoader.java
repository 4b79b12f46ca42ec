/*
 * Base for loaders that list collections and save the user's choice among them. loadCollections
 * yields a parsed, filtered and ordered list. Subclasses decide whether the list is page-based,
 * whether a selection matches what is saved, how a selection is saved and which adapter shows the
 * list.
 */
package app.collections.sync;

import app.collections.store.CollectionRepository;

import app.collections2.CollectionsBaseAdapter;

import com.google.gson.JsonElement;
import com.evsanor.android.core.Service;
import com.evsanor.android.reading.nativeflow.model.Collection;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.internal.operators.single.SingleMap;

public abstract class BaseCollectionLoader {
    public CollectionRepository store;

    public JsonElement cachedJson;

    public Service service;

    public Set<String> selectedIds;

    /**
     * A non-null cachedJson is used instead of fetching from the store; either way
     * CollectionListParser does the parsing when the Single is subscribed.
     */
    public final SingleMap loadCollections(boolean includeAll) {
        final io.reactivex.Single parseFlow;
        if (cachedJson != null) {
            parseFlow = io.reactivex.Single.just(cachedJson);
        } else {
            parseFlow = store.fetchCollections(service);
        }
        final SingleMap parser = new SingleMap<>(parseFlow,
                new CollectionListParser(this, includeAll));

        return parser;
    }

    /**
     * Orders by type ascending, then public before private, then by name ignoring case. Type 1
     * precedes type 2, and within one type a public "zeta" precedes a private "alpha".
     */
    public static final class CollectionOrderComparator implements Comparator {

        @Override
        public final int compare(Object o1, Object o2) {
            Collection c1 = (Collection)o1;
            Collection c2 = (Collection)o2;
            if (c1.type != c2.type) {
                return c1.type < c2.type ? -1 : 1;
            }
            if (c1.isPublic == c2.isPublic) {
                return c1.name.compareToIgnoreCase(c2.name);
            }
            return c1.isPublic ? -1 : 1;
        }
    }

    public abstract boolean isPageBased();

    public abstract boolean matchesSelection(HashSet checkedCollections);

    public abstract io.reactivex.Completable loadSelection(HashSet checkedCollections);

    public abstract CollectionsBaseAdapter buildResult(List<Collection> models);
}
