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

    /**
     * True when the app's file of that name (a JSON answer JsonFileWriter saved) exists and was
     * written less than maxAgeMillis ago.
     */
    public static boolean isCacheValid(long maxAgeMillis, String fileName) {
        java.io.File file = app.di.ServiceLocator.getInstance().appContext.getFileStreamPath(fileName);
        return file.exists() && System.currentTimeMillis() - file.lastModified() < maxAgeMillis;
    }
}
