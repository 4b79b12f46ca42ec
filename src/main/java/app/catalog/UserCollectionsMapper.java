package app.catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Reads a collections answer into the JSON array of its collections: an answer of the form
 * {"collections": [...]} gives its array, an array is taken as it is, anything else gives an empty
 * array.
 */
public final class UserCollectionsMapper implements io.reactivex.functions.Function<JsonElement, JsonElement> {
    @Override
    public final JsonElement apply(JsonElement answer) {
        if (answer != null && answer.isJsonArray()) {
            return answer;
        }
        if (answer != null && answer.isJsonObject()) {
            JsonElement collections = answer.getAsJsonObject().get("collections");
            if (collections != null && collections.isJsonArray()) {
                return collections;
            }
        }
        return new JsonArray();
    }
}
