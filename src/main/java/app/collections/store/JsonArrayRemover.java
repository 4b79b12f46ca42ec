package app.collections.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public final class JsonArrayRemover implements io.reactivex.functions.BiConsumer {
    @Override
    public final void accept(Object o1, Object o2) {
        final JsonArray array = (JsonArray) o1;
        final JsonElement target = (JsonElement) o2;
        // Removes the first element equal to target; if none matches, the array stays unchanged.
        array.remove(target);
    }
}
