/*
 * Builds requests against the v1/pagesets endpoints through ApiRequestBuilder. postCollections and
 * createPageSet set the body before calling put or post. createPageSet maps the POST response to
 * the new page set id with IdExtractor. getDirectLink and getPageSet are plain GETs.
 * getCollections issues one collections GET per page set id and zips the results through a
 * CollectionsMapper built from those ids.
 */
package app.catalog;

import app.collections.CollectionsMapper;

import app.net.JsonUtils;

import text.Strings;

import com.google.gson.JsonObject;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.internal.operators.single.SingleZipIterable;

public final class PageSetRequests {
    public static SingleSubscribeOn postCollections(JsonObject payload, Service service, String id) {
        ApiRequestBuilder builder = new ApiRequestBuilder(service, "v1/pagesets/" + id + "/collections/");
        builder.body = payload.toString();
        // The body is assigned before put, so the PUT carries the serialized payload.
        return builder.put();
    }

    public static SingleMap createPageSet(Service service, String issueKey, Set pages) {
        ApiRequestBuilder builder = new ApiRequestBuilder(service, "v1/pagesets/");
        JsonObject payload = new JsonObject();
        // The body has the form {"issue": issueKey, "pages": [...]}, and the page numbers are
        // converted by JsonUtils.toJsonArray.
        payload.addProperty("issue", issueKey);
        payload.add("pages", JsonUtils.toJsonArray(pages));
        builder.body = payload.toString();
        SingleSubscribeOn request = builder.post();
        IdExtractor idExtractor = new IdExtractor();
        // The POST result passes through IdExtractor, so subscribers get the new page set's id
        // string rather than the raw JSON.
        return new SingleMap<>(request, idExtractor);
    }

    public static SingleSubscribeOn getDirectLink(Service service, String pageSetId) {
        return new ApiRequestBuilder(service, "v1/pagesets/" + pageSetId + "/directlink/").get();
    }

    public static SingleSubscribeOn getPageSet(Service service, String id) {
        return new ApiRequestBuilder(service, Strings.concat("v1/pagesets/", id)).get();
    }

    public static Single getCollections(Service service, HashSet pageSetIds) {
        if (pageSetIds.isEmpty()) {
            // RxJava's zip over an empty source list signals NoSuchElementException. Returning an
            // empty map here turns an empty id set into an empty result instead.
            return Single.just(new HashMap<>());
        }
        // One collections request per page set, zipped into a single result
        LinkedHashSet requests = new LinkedHashSet<>(pageSetIds.size());
        // Requests are added in the set's iteration order, and the LinkedHashSet keeps that order
        // for the zip.
        for (String id : (HashSet<String>) pageSetIds) {
            requests.add(new ApiRequestBuilder(service, "v1/pagesets/" + id + "/collections/").get());
        }
        CollectionsMapper mapper = new CollectionsMapper(1, pageSetIds);
        return new SingleZipIterable<>(requests, mapper);
    }
}
