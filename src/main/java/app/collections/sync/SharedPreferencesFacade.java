package app.collections.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import model.Article;

/**
 * Takes the reloaded collections of a saved article (v1/articles/<id>/collections/: an array of
 * collections, or an object holding one under "collections") into the loader's article, so its
 * collectionIds are the server's, then tells the views showing the article (kind 0, the one used).
 */
public final class SharedPreferencesFacade implements io.reactivex.functions.Consumer<JsonElement> {
    public final int kind;
    public final LocalCollectionLoader owner;

    public SharedPreferencesFacade(int kind, LocalCollectionLoader owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(JsonElement answer) {
        Article edition = owner.edition;
        JsonElement list = new app.catalog.UserCollectionsMapper().apply(answer);
        JsonArray collections = list.getAsJsonArray();
        edition.collectionIds.clear();
        for (JsonElement element : collections) {
            if (element.isJsonObject()) {
                JsonObject collection = element.getAsJsonObject();
                if (collection.has("id") && !collection.get("id").isJsonNull()) {
                    edition.collectionIds.add(collection.get("id").getAsString());
                }
            } else if (element.isJsonPrimitive()) {
                edition.collectionIds.add(element.getAsString());
            }
        }
        bus.EventBus.instance.post(new events.ArticleCollectionsChangedEvent(edition.getId()));
    }
}
