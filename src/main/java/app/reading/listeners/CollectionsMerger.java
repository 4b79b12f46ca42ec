package app.reading.listeners;

import com.google.gson.JsonElement;

public final class CollectionsMerger implements io.reactivex.functions.BiFunction {

    public final ElnoLiaWindow articleDialog;

    public CollectionsMerger(ElnoLiaWindow articleDialog) {
        this.articleDialog = articleDialog;
    }

    /**
     * collectionsJson must be a JSON object with a "collections" array, and configJson is the
     * config. collectionsJson is returned unchanged.
     */
    @Override
    public Object apply(Object collectionsJson, Object configJson) {
        ElnoLiaWindow ad = this.articleDialog;
        ad.configJson = (JsonElement)configJson;
        // A missing "collections" key or a non-array value throws here.
        ad.loadPageSetItems(((JsonElement)collectionsJson).getAsJsonObject().get("collections").getAsJsonArray(), ad.configJson);
        return collectionsJson;
    }
}
