package app.reading.listeners;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.collections.sync.BaseCollectionLoader;

/**
 * action 0 expects an ElnoLiaWindow target and a config JSON. Any other action expects a
 * BaseCollectionLoader and ignores the input.
 */
public final class ResultConsumer implements io.reactivex.functions.Consumer {

    public final int action;
    public final Object target;

    public ResultConsumer(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (this.action) {
            case 0:
                ElnoLiaWindow ad = (ElnoLiaWindow)target;
                ad.configJson = (JsonElement)value;
                // Passes an empty array, so no collection entries come from this input.
                ad.loadPageSetItems(new JsonArray(), ad.configJson);
                return;
            default:
                BaseCollectionLoader loader = (BaseCollectionLoader)target;
                // Clearing the cached JSON is the only effect.
                loader.cachedJson = null;
                return;
        }
    }
}
