package app.catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * A failed collections request reads as "no collections": the error is logged and an empty array
 * takes the answer's place.
 */
public final class UserCollectionsFallback implements io.reactivex.functions.Function<Throwable, JsonElement> {
    @Override
    public final JsonElement apply(Throwable error) {
        timber.log.Timber.w(error, "collections request failed");
        return new JsonArray();
    }
}
