package callbacks;

import app.collections.store.CollectionRepository;
import com.google.gson.JsonElement;

import logging.Logger;

/**
 * Hands the answer of a collections request to the collections store [target]: kind 3 keeps the
 * user's collections (the sync after a sign-in); a failed request leaves the kept copy as it is.
 */
public final class RepositoryConsumer implements io.reactivex.functions.BiConsumer {

    public final int kind;
    public final Object target;

    public RepositoryConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value, Object error) {
        if (kind == 3 && value instanceof JsonElement && error == null) {
            try {
                ((CollectionRepository) target).saveCollections((JsonElement) value);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}
