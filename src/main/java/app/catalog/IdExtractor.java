package app.catalog;

import com.google.gson.JsonElement;

import kv.i_2;

public final class IdExtractor implements i_2 {
    @Override
    public final Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        // Fails when the response is not an object or lacks "id".
        return json.getAsJsonObject().get("id").getAsString();
    }
}
