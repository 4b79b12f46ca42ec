package app.net;

import com.google.gson.JsonArray;

/**
 * JSON helpers for request bodies.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The numbers, strings or booleans of the collection as a JSON array, in its order. */
    public static JsonArray toJsonArray(Iterable<?> values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            if (value == null) {
                array.add(com.google.gson.JsonNull.INSTANCE);
            } else if (value instanceof Number) {
                array.add((Number) value);
            } else if (value instanceof Boolean) {
                array.add((Boolean) value);
            } else {
                array.add(value.toString());
            }
        }
        return array;
    }
}
