/*
 * RxJava BiFunction that passes a HashMap and a JsonElement to CreatePageSetContextView.merge and
 * returns the same map instance. This lets it act as the accumulator of a reduce or scan.
 */
package app.ui.widgets;

import com.google.gson.JsonElement;
import com.evsanor.android.view.CreatePageSetContextView;

import java.util.HashMap;

public final class JsonMerger implements io.reactivex.functions.BiFunction {
    public final CreatePageSetContextView view;
    public JsonMerger(CreatePageSetContextView createPageSetContextView) {
        this.view = createPageSetContextView;
    }
    @Override
    public Object apply(Object map, Object json) {
        HashMap hashMap = (HashMap) map;
        JsonElement jsonElement = (JsonElement) json;
        CreatePageSetContextView.merge(this.view, hashMap, jsonElement);
        return hashMap;
    }
}
