/*
 * Dagger factory whose holder class keeps one shared factory instance; each get builds a fresh
 * CollectionRepository.
 */
package app.collections.store;

public final class CollectionRepositoryProvider implements dagger.internal.Factory {

    public static final class InstanceHolder {
        public static final CollectionRepositoryProvider instance =
                new CollectionRepositoryProvider();
    }

    @Override
    public final Object get() {
        return new CollectionRepository();
    }
}
