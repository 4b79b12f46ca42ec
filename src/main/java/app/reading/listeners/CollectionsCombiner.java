package app.reading.listeners;

import com.google.gson.JsonElement;

/**
 * collectionsJson must be a JSON object with a "collections" array, and configJson is the
 * config. collectionsJson is returned unchanged.
 */
public final class CollectionsCombiner implements io.reactivex.functions.BiFunction {

    public final ElnoLiaWindow articleDialog;

    public CollectionsCombiner(ElnoLiaWindow articleDialog) {
        this.articleDialog = articleDialog;
    }

    @Override
    public Object apply(Object collectionsJson, Object configJson) {
        ElnoLiaWindow ad = this.articleDialog;
        ad.configJson = (JsonElement)configJson;
        // A missing "collections" key or a non-array value throws here.
        ad.loadPageSetItems(((JsonElement)collectionsJson).getAsJsonObject().get("collections").getAsJsonArray(), ad.configJson);
        return collectionsJson;
    }
}
