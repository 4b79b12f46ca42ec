/*
 * Factory that returns a new StubCatalogSource on every get call.
 */
package app.di4;

import appcontext.AppContextModule;
import factories.Factory;
import app.catalog3.StubCatalogSource;

public final class ToolbarFactoryProvider implements Factory {

    public final AppContextModule owner;

    public ToolbarFactoryProvider(AppContextModule appContextModule) {
        this.owner = appContextModule;
    }

    @Override
    public final Object get() {
        // Dereferences owner, so a null module throws NullPointerException here.
        this.owner.getClass();
        return new StubCatalogSource();
    }
}
