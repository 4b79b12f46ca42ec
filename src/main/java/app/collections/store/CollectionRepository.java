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
}
