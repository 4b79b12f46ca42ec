/*
 * Loader for the collections of a single article. A selection matches when it names exactly the
 * article's current collection ids. When nothing is checked, saving calls
 * CollectionApi.removeFromCollections; otherwise it saves the article to the checked collections
 * and then runs SyncRunnable.
 */
package app.collections.sync;

import app.catalog.CollectionApi;

import app.collections.store.CollectionRepository;

import app.collections2.CollectionsBaseAdapter;

import app.jobs.DeferredAction;

import com.evsanor.android.reading.nativeflow.model.Collection;

import model.Article;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LocalCollectionLoader extends BaseCollectionLoader {
    public Article edition;

    @Override
    public final boolean matchesSelection(HashSet checkedIds) {
        Article edition = this.edition;
        Set toAdd = Collection.idsOf(checkedIds);
        // Equal size plus containsAll means ids {a,b} match a check of {b,a}, while {a} against
        // {a,b} fails on size.
        return (edition.collectionIds.size() == toAdd.size() && edition.collectionIds.containsAll(toAdd));
    }

    @Override
    public final boolean isPageBased() {return true;}

    @Override
    public final io.reactivex.Completable loadSelection(HashSet checkedIds) {
        if (checkedIds.isEmpty()) {
            return CollectionApi.removeFromCollections(service, edition.getId()).doOnComplete(new DeferredAction(1, this));
        }
        final LocalCollectionLoader owner = this;
        final io.reactivex.Completable s = CollectionRepository.saveArticle(owner.service, owner.edition, checkedIds);
        final SyncRunnable onSaved = new SyncRunnable(this);
        return s.doOnComplete(onSaved);
    }

    @Override
    public final CollectionsBaseAdapter buildResult(List<Collection> collections) {
        // No issue, pages or page set apply here, and the last flag is false.
        return new CollectionsBaseAdapter(collections, null, null, null, false);
    }
}
