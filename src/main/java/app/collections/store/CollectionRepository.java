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
}
