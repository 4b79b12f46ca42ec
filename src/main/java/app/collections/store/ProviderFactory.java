/*
 * Dagger factory with a shared holder instance; each get returns a new CollectionsManager.
 */
package app.collections.store;

public final class ProviderFactory implements dagger.internal.Factory {

    public static final class ProviderHolder {
        public static final ProviderFactory instance = new ProviderFactory();
    }

    @Override
    public final Object get() {
        return new CollectionsManager();
    }
}
