/*
 * Dagger factory that builds a new SyncService from the provided AppConfiguration on every get();
 * the Factory passed in is stored as a Provider.
 */
package app.catalog;

public final class ProfileFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<app.providers.AppConfiguration> provider;

    public ProfileFactory(dagger.internal.Factory factory) {
        this.provider = factory;
    }

    @Override
    public final Object get() {
        return new SyncService((app.providers.AppConfiguration) this.provider.get());
    }
}
