/*
 * Callable that updates a collection through CollectionRepository.updateCollection. It passes a
 * CollectionJsonEncoder, so the new name and public flag are written into the collection's JSON
 * object. Any IOException from the update reaches the caller.
 */
package app.collections.store;

import com.evsanor.android.reading.nativeflow.model.Collection;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CollectionUpdateTask implements Callable {
    public final Collection collection;
    public final CollectionRepository store;
    public final String name;
    public final boolean isPublic;

    public CollectionUpdateTask(CollectionRepository store, Collection collection, String name, boolean isPublic) {
        this.store = store;
        this.collection = collection;
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public final Object call() throws IOException {
        return CollectionRepository.updateCollection(collection, new CollectionJsonEncoder(name, isPublic));
    }
}
