package app.collections.store;

/**
 * The store of the user's collections (saved articles grouped under a name): the tasks of this
 * package (CollectionUpdateTask, JsonFileWriter, DispatchConsumer ...) work on it, and
 * ServiceLocator keeps the one the app uses as {@code registry}. CollectionRepositoryProvider
 * builds it with no arguments.
 */
public final class CollectionRepository {

    public CollectionRepository() {
    }

    /** The service's collections, as the JSON array of them (CollectionApi.fetchCollections). */
    public io.reactivex.Single<com.google.gson.JsonElement> fetchCollections(com.evsanor.android.core.Service service) {
        return app.catalog.CollectionApi.fetchCollections(service);
    }

    /** The same list as fetchCollections, under the name the article popup uses. */
    public io.reactivex.Single<com.google.gson.JsonElement> getObservableCollections(com.evsanor.android.core.Service service) {
        return fetchCollections(service);
    }

    /** The collections the article is in, as loadArticleCollections gives them (the popup's name). */
    public static io.reactivex.Single<com.google.gson.JsonElement> getArticleCollections(
            com.evsanor.android.core.Service service, String articleId) {
        return loadArticleCollections(service, articleId);
    }

    /**
     * Saves the article into the checked collections (PUT v1/articles/<id>/collections/ with their
     * ids); the article's collectionIds then hold those ids. An empty selection is removed with
     * CollectionApi.removeFromCollections instead.
     */
    public static io.reactivex.Completable saveArticle(com.evsanor.android.core.Service service,
            model.Article article, java.util.HashSet<?> checkedCollections) {
        java.util.HashSet<String> ids = com.evsanor.android.reading.nativeflow.model.Collection.idsOf(checkedCollections);
        com.evsanor.android.core.net.ApiRequestBuilder builder = new com.evsanor.android.core.net.ApiRequestBuilder(
                service, "v1/articles/" + article.getId() + "/collections/");
        builder.body = app.catalog.CollectionApi.buildCollectionsJson(ids).toString();
        return builder.put().ignoreElement().doOnComplete(() -> {
            article.collectionIds.clear();
            article.collectionIds.addAll(ids);
        });
    }

    /** The collections the article is in (GET v1/articles/<id>/collections/), as the server's JSON. */
    public static io.reactivex.internal.operators.single.SingleSubscribeOn<com.google.gson.JsonElement> loadArticleCollections(
            com.evsanor.android.core.Service service, String articleId) {
        return new com.evsanor.android.core.net.ApiRequestBuilder(service,
                "v1/articles/" + articleId + "/collections/").getJson();
    }

    /**
     * True when the app's file of that name (a JSON answer JsonFileWriter saved) exists and was
     * written less than maxAgeMillis ago.
     */
    public static boolean isCacheValid(long maxAgeMillis, String fileName) {
        java.io.File file = app.di.ServiceLocator.getInstance().appContext.getFileStreamPath(fileName);
        return file.exists() && System.currentTimeMillis() - file.lastModified() < maxAgeMillis;
    }

    /**
     * Sends the request made offline through the app's queue: it waits there (CollectionLoadTask)
     * and the result is its queue id, the local id of what it makes.
     */
    public static io.reactivex.Single<Object> send(com.evsanor.android.core.Service service, requests.PendingRequest request) {
        return io.reactivex.Single.fromCallable(new CollectionLoadTask(request.id, service, request));
    }

    /**
     * Adds a collection made offline (its "offline_id", name, type and visibility) to the kept
     * collections and returns its JSON.
     */
    public com.google.gson.JsonObject keepCollection(com.evsanor.android.reading.nativeflow.model.Collection collection) throws java.io.IOException {
        android.content.Context context = app.di.ServiceLocator.getInstance().appContext;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        com.google.gson.JsonElement root = list;
        if (context.getFileStreamPath(COLLECTIONS_FILE).exists()) {
            java.io.FileInputStream input = context.openFileInput(COLLECTIONS_FILE);
            try {
                com.google.gson.JsonElement kept = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(input, "UTF-8"));
                if (kept.isJsonArray()) {
                    list = kept.getAsJsonArray();
                    root = list;
                } else if (kept.isJsonObject() && kept.getAsJsonObject().has("collections")
                        && kept.getAsJsonObject().get("collections").isJsonArray()) {
                    list = kept.getAsJsonObject().getAsJsonArray("collections");
                    root = kept;
                }
            } finally {
                input.close();
            }
        }
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("offline_id", collection.numericId);
        json.addProperty("name", collection.name);
        json.addProperty("type", collection.type);
        json.addProperty("isPublic", collection.isPublic);
        list.add(json);
        saveCollections(root);
        return json;
    }

    /** The file the repository keeps the user's collections in (the last answer of the server). */
    public static final String COLLECTIONS_FILE = "collections_store";

    /** Keeps the user's collections as the server gave them ([collections]: their JSON). */
    public void saveCollections(com.google.gson.JsonElement collections) throws java.io.IOException {
        java.io.FileOutputStream stream = app.di.ServiceLocator.getInstance().appContext.openFileOutput(COLLECTIONS_FILE, 0);
        try {
            stream.write(collections.toString().getBytes("UTF-8"));
        } finally {
            stream.close();
        }
    }

    /**
     * Changes the kept copy of [collection] with [encoder] (handed the kept list and the
     * collection's object), writes the list back and returns the collection's object. A collection
     * not kept (or no list kept yet) is changed on its own, built from its id.
     */
    public static com.google.gson.JsonObject updateCollection(com.evsanor.android.reading.nativeflow.model.Collection collection,
            io.reactivex.functions.BiConsumer encoder) throws java.io.IOException {
        android.content.Context context = app.di.ServiceLocator.getInstance().appContext;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        java.io.File file = context.getFileStreamPath(COLLECTIONS_FILE);
        if (file.exists()) {
            java.io.FileInputStream input = context.openFileInput(COLLECTIONS_FILE);
            try {
                com.google.gson.JsonElement kept = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(input, "UTF-8"));
                if (kept.isJsonArray()) {
                    list = kept.getAsJsonArray();
                } else if (kept.isJsonObject() && kept.getAsJsonObject().has("collections")
                        && kept.getAsJsonObject().get("collections").isJsonArray()) {
                    list = kept.getAsJsonObject().getAsJsonArray("collections");
                }
            } finally {
                input.close();
            }
        }
        com.google.gson.JsonObject target = null;
        for (com.google.gson.JsonElement element : list) {
            if (element.isJsonObject() && element.getAsJsonObject().has("id")
                    && element.getAsJsonObject().get("id").getAsString().equals(collection.id)) {
                target = element.getAsJsonObject();
                break;
            }
        }
        boolean kept = target != null;
        if (!kept) {
            target = new com.google.gson.JsonObject();
            target.addProperty("id", collection.id);
        }
        try {
            encoder.accept(list, target);
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        if (kept) {
            java.io.FileOutputStream stream = context.openFileOutput(COLLECTIONS_FILE, 0);
            try {
                stream.write(list.toString().getBytes("UTF-8"));
            } finally {
                stream.close();
            }
        }
        return target;
    }
}
