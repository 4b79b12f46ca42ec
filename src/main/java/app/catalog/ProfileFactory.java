package app.catalog;

public final class ProfileFactory implements uu.d_2 {
    public final gw.a_2<app.providers.AppConfiguration> provider;

    public ProfileFactory(uu.d_2 factory) {
        this.provider = factory;
    }

    /**
     * Each get() builds a new SyncService from the provider's current configuration.
     */
    @Override
    public final Object get() {
        return new SyncService((app.providers.AppConfiguration) this.provider.get());
    }
}
