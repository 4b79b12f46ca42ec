/*
 * Wraps the collections endpoints. It removes an article's collections and fetches either the
 * default collections list or a named user's list, replacing errors with a fallback value. It also
 * builds the JSON body that lists collection ids.
 */
package app.catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;

public final class CollectionApi {
    /**
     * Sends a DELETE to the article's collections path, with articleId inserted as given.
     * PostArticleEventRunnable runs only on successful completion, so a failed request posts no
     * event.
     */
    public static io.reactivex.internal.operators.completable.CompletablePeek removeFromCollections(Service service, String articleId) {
        ApiRequestBuilder builder = new ApiRequestBuilder
                (service, "v1/articles/" + articleId + "/collections/");
        builder.httpMethod = "DELETE";
        io.reactivex.internal.operators.single.SingleSubscribeOn request = builder.execute();
        return (io.reactivex.internal.operators.completable.CompletablePeek) new io.reactivex.internal.operators.completable.CompletableFromSingle<>(request).doOnComplete(new PostArticleEventRunnable(articleId));
    }

    /** Same as {@link #fetchCollections}: the sync of the user's collections after a sign-in. */
    public static io.reactivex.internal.operators.single.SingleOnErrorReturn<com.google.gson.JsonElement> requestCollections(Service service) {
        return fetchCollections(service);
    }

    /**
     * Errors from the request or from UserCollectionsMapper are not passed on: with a null fixed
     * value, SingleOnErrorReturn emits whatever UserCollectionsFallback returns for the error.
     */
    public static io.reactivex.internal.operators.single.SingleOnErrorReturn<com.google.gson.JsonElement> fetchCollections(Service service) {
        io.reactivex.internal.operators.single.SingleSubscribeOn request = new ApiRequestBuilder(service,
                "collections/").getJson();
        UserCollectionsMapper parser = new UserCollectionsMapper();
        io.reactivex.internal.operators.single.SingleMap apiSingle = new io.reactivex.internal.operators.single.SingleMap<>(request, parser);
        UserCollectionsFallback fallback = new UserCollectionsFallback();
        return new io.reactivex.internal.operators.single.SingleOnErrorReturn<>(apiSingle, fallback, null);
    }

    public static io.reactivex.internal.operators.single.SingleOnErrorReturn<com.google.gson.JsonElement> fetchUserCollections(Service service, String userId) {
        // Unlike fetchCollections, this method URL-encodes the user id into the path and marks the
        // request userScoped; the parsing and error fallback are the same.
        ApiRequestBuilder builder = new ApiRequestBuilder
                (service, "user/" + URLEncoder.encode(userId) + "/collections");
        builder.userScoped = true;
        io.reactivex.internal.operators.single.SingleSubscribeOn request = builder.getJson();
        UserCollectionsMapper parser = new UserCollectionsMapper();
        io.reactivex.internal.operators.single.SingleMap apiSingle = new io.reactivex.internal.operators.single.SingleMap<>(request, parser);
        UserCollectionsFallback fallback = new UserCollectionsFallback();
        return new io.reactivex.internal.operators.single.SingleOnErrorReturn<>(apiSingle, fallback, null);
    }

    /**
     * Always yields a "collections" key. For example, {"x","y"} gives
     * {"collections":[{"id":"x"},{"id":"y"}]} in set order, and an empty set gives
     * {"collections":[]}; a null set throws at size().
     */
    public static JsonObject buildCollectionsJson(HashSet set) {
        JsonObject json = new JsonObject();
        if (set.size() > 0) {
            JsonArray array = new JsonArray();
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                String id = (String) iterator.next();

                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                array.add(item);
            }

            json.add("collections", array);
        } else {
            // empty set: send an empty list
            json.add("collections", new JsonArray());
        }
        return json;
    }
}
