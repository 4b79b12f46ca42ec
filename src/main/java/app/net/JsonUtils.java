package app.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * JSON helpers for request bodies and for reading answers' members.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Drops the null members of an answer, in place and in its nested objects and arrays, so that
     * a member is either absent or has a value.
     */
    public static void normalize(JsonObject json) {
        ArrayList<String> nulls = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isJsonNull()) {
                nulls.add(entry.getKey());
            } else {
                normalize(entry.getValue());
            }
        }
        for (String name : nulls) {
            json.remove(name);
        }
    }

    private static void normalize(JsonElement element) {
        if (element.isJsonObject()) {
            normalize(element.getAsJsonObject());
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                normalize(item);
            }
        }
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

    /** The member name of object, or null when it is absent or JSON null. */
    public static JsonElement getElement(String name, JsonObject object) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element;
    }

    /** The member name of object as a string, or fallback when it is absent or JSON null. */
    public static String getString(JsonObject object, String name, String fallback) {
        JsonElement element = getElement(name, object);
        return element != null ? element.getAsString() : fallback;
    }

    /** The member name of object as a long, or fallback when it is absent or JSON null. */
    public static long getLong(JsonObject object, String name, long fallback) {
        JsonElement element = getElement(name, object);
        return element != null ? element.getAsLong() : fallback;
    }

    /** The member name of object as a boolean; false when it is absent or JSON null. */
    public static boolean getBoolean(JsonObject object, String name) {
        JsonElement element = getElement(name, object);
        return element != null && element.getAsBoolean();
    }
}
