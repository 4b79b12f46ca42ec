/*
 * Turns a JSON array of provider entries into a HashMap. Each entry is keyed by its provider
 * field, with the deserialized ProviderInfo as the value.
 */
package app.catalog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Iterator;

public final class ProviderMapper implements io.reactivex.functions.Function {

    // only null passes; any other value fails the cast
    public static void checkNullCast(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    @Override
    public Object apply(Object jsonElement) {

        JsonElement array = (JsonElement)jsonElement;

        HashMap schema = new HashMap<>();

        Iterator iterator = array.getAsJsonArray().iterator();

        while (iterator.hasNext()) {
            JsonElement element = (JsonElement) iterator.next();
            // Each element is serialized back to text and read with a new Gson. A later entry with
            // the same provider replaces an earlier one, so two entries for "x" leave only the
            // second.
            providers.ProviderInfo schemaData = new Gson()
                    .fromJson(element.toString(), providers.ProviderInfo.class);
            schema.put(schemaData.provider, schemaData);
        }

        return schema;
    }
}
