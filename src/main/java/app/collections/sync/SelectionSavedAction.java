package app.collections.sync;

import com.evsanor.android.reading.nativeflow.model.Collection;

import java.util.HashSet;

/**
 * Runs once a page set's collections are saved: the checked collections are marked selected, the
 * loader's selection becomes their ids, and the page set (when there is one) is in exactly those
 * collections, so the next matchesSelection sees no change.
 */
public final class SelectionSavedAction implements io.reactivex.functions.Action {
    public final PageSetCollectionLoader loader;
    public final HashSet<?> checkedCollections;
    public final HashSet<String> collectionIds;

    public SelectionSavedAction(PageSetCollectionLoader loader, HashSet<?> checkedCollections, HashSet<String> collectionIds) {
        this.loader = loader;
        this.checkedCollections = checkedCollections;
        this.collectionIds = collectionIds;
    }

    @Override
    public final void run() {
        for (Object checked : checkedCollections) {
            ((Collection) checked).selected = true;
        }
        loader.selectedIds = new HashSet<>(collectionIds);
        if (loader.pageSet != null) {
            loader.pageSet.collectionIds.clear();
            loader.pageSet.collectionIds.addAll(collectionIds);
        }
    }
}
