/*
 * BiConsumer that writes the stored name and public flag into the JSON object passed as its second
 * argument; CollectionUpdateTask hands it to CollectionRepository.updateCollection.
 */
package app.collections.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CollectionJsonEncoder implements io.reactivex.functions.BiConsumer {
    public final String name;
    public final boolean isPublic;

    public CollectionJsonEncoder(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public final void accept(Object o1, Object o2) {
        JsonArray array = (JsonArray) o1;
        // Gson's getAsJsonObject throws if the element is not an object, and addProperty
        // overwrites existing values.
        JsonObject collection = ((JsonElement) o2).getAsJsonObject();
        collection.addProperty("name", name);
        collection.addProperty("isPublic", isPublic);
    }
}
