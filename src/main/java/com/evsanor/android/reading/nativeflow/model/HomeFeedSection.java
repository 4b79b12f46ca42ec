package com.evsanor.android.reading.nativeflow.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import model.Article;

/**
 * A section of the home feed (top news, a category, a social profile, a monitor …) as the feed
 * pages list it with their items: its id, its kind ({@link #type}), the title its title row
 * shows, and for category sections the locale and the category's position. The feed loaders
 * compare sections to tell where one ends and the next begins; the articles listed under one
 * keep it as their home feed section.
 */
public class HomeFeedSection extends Article.Section {

    /** Kind of the section, as the page gives it (0 when not given). */
    public int type;
    /** Text of the section's title row; null when it has none. */
    public String title;
    /** Locale of a category section ("en-US"); null for all locales. */
    public String locale;
    /** Position of a category section in its list; null when not given. */
    public Integer index;
    /**
     * The composite layouts (view types) the section's first stories fill, by screen orientation
     * (Configuration.ORIENTATION_PORTRAIT 1, ORIENTATION_LANDSCAPE 2); empty when the page gives
     * none, and the feed then lays the stories out itself.
     */
    public final Map<Integer, List<Integer>> blockLayouts = new HashMap<>();

    /** A section known by its id alone. */
    public HomeFeedSection(String id) {
        super(id, null);
    }

    /** The section object of a feed page item. */
    public HomeFeedSection(JsonObject json) {
        super(string(json, "id"), string(json, "name"));
        JsonElement type = json.get("type");
        this.type = type != null && !type.isJsonNull() ? type.getAsInt() : 0;
        this.title = string(json, "title");
        if (name == null) {
            name = title;
        }
        this.locale = string(json, "locale");
        JsonElement index = json.get("index");
        this.index = index != null && !index.isJsonNull() ? index.getAsInt() : null;
        // "blockLayouts": {"portrait": [301, 303], "landscape": [401]} (or keyed 1 and 2)
        JsonElement layouts = json.get("blockLayouts");
        if (layouts != null && layouts.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : layouts.getAsJsonObject().entrySet()) {
                int orientation = "portrait".equals(entry.getKey()) ? 1
                        : "landscape".equals(entry.getKey()) ? 2 : parseOrientation(entry.getKey());
                if (orientation == 0 || !entry.getValue().isJsonArray()) {
                    continue;
                }
                List<Integer> types = new ArrayList<>();
                for (JsonElement layoutType : entry.getValue().getAsJsonArray()) {
                    types.add(layoutType.getAsInt());
                }
                blockLayouts.put(orientation, types);
            }
        }
    }

    private static int parseOrientation(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A section shows its title row only when it has a title. */
    public boolean isVisible() {
        return title != null && !title.isEmpty();
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    /** The same section: same kind and id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFeedSection)) return false;
        HomeFeedSection other = (HomeFeedSection) o;
        return type == other.type && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id);
    }
}
