package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed answer's object: its string values and child objects by name, and its list of entry
 * objects (e.g. the "cids" of a latest-issues answer, each an entry with its cid and dates).
 */
public final class JsonObject {
    public final Map<String, String> values = new HashMap<>();
    public final Map<String, JsonObject> objects = new HashMap<>();
    public final List<JsonObject> items = new ArrayList<>();

    /** The child object of that name; an empty one when there is none. */
    public JsonObject getObject(String name) {
        JsonObject child = objects.get(name);
        return child != null ? child : new JsonObject();
    }

    /** The string value of that name, null when there is none. */
    public String getString(String name) {
        return values.get(name);
    }

    /** Drops the values, child objects and entries (once they are read). */
    public void clear() {
        values.clear();
        objects.clear();
        items.clear();
    }
}
