/*
 * Maps a page set id to a PUT of the fixed JSON payload to that page set's collections endpoint.
 * The work is delegated to PageSetRequests.postCollections with the service held here.
 */
package app.catalog;

import com.google.gson.JsonObject;
import com.evsanor.android.core.Service;

import io.reactivex.functions.Function;

public final class PageSetCollectionsFunction implements Function {
    @Override
    public final Object apply(Object value) {
        String pageSetId = (String) value;
        return PageSetRequests.postCollections(payload, service, pageSetId);
    }

    public final JsonObject payload;

    public final Service service;

    public PageSetCollectionsFunction(Service service, JsonObject payload) {
        this.payload = payload;
        this.service = service;
    }

}
