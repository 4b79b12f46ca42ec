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

    /**
     * True when the app's file of that name (a JSON answer JsonFileWriter saved) exists and was
     * written less than maxAgeMillis ago.
     */
    public static boolean isCacheValid(long maxAgeMillis, String fileName) {
        java.io.File file = app.di.ServiceLocator.getInstance().appContext.getFileStreamPath(fileName);
        return file.exists() && System.currentTimeMillis() - file.lastModified() < maxAgeMillis;
    }
}
