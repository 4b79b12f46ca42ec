package app.reading.listeners;

import com.google.gson.JsonElement;

public final class CollectionsMerger implements io.reactivex.functions.BiFunction {

    public final ElnoLiaWindow articleDialog;

    public CollectionsMerger(ElnoLiaWindow articleDialog) {
        this.articleDialog = articleDialog;
    }

    /**
     * o1 must be a JSON object with a "collections" array, and o2 is the config. o1 is returned
     * unchanged.
     */
    @Override
    public Object apply(Object o1, Object o2) {
        ElnoLiaWindow ad = this.articleDialog;
        ad.configJson = (JsonElement)o2;
        // A missing "collections" key or a non-array value throws here.
        ad.loadPageSetItems(((JsonElement)o1).getAsJsonObject().get("collections").getAsJsonArray(), ad.configJson);
        return o1;
    }
}
