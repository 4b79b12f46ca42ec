package app.collections.store;

public final class CollectionRepositoryProvider implements uu.d_2 {

    public static final class InstanceHolder {
        public static final CollectionRepositoryProvider instance =
                new CollectionRepositoryProvider();
    }

    @Override
    public final Object get() {
        // Returns a new repository on every call; only the provider itself is shared.
        return new CollectionRepository();
    }
}
