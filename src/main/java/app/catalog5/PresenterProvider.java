/*
 * Dagger factory that assembles a ShareController from three providers: a ShareRequestFactory, a
 * LocalStoreContract and a CompositeAnalyticsTracker. Each get() pulls a value from all three and
 * passes them to the constructor in that order.
 */
package app.catalog5;

import javax.inject.Provider;
import dagger.internal.Factory;

import app.analytics3.CompositeAnalyticsTracker;
import app.storage.LocalStoreContract;

public final class PresenterProvider implements Factory {
    public final Provider<ShareRequestFactory> presenterProvider;
    public final Provider<LocalStoreContract> serviceProvider;
    public final Provider<CompositeAnalyticsTracker> viewProvider;

    /**
     * Arguments are stored by position, first the request factory, then the store, then the
     * tracker; because they arrive as raw Factory, a swapped order only shows up as a
     * ClassCastException once get() runs.
     */
    public PresenterProvider(Factory factory, Factory factory2, Factory factory3) {
        this.presenterProvider = factory;
        this.serviceProvider = factory2;
        this.viewProvider = factory3;
    }

    @Override
    public final Object get() {
        ShareRequestFactory presenter = this.presenterProvider.get();
        LocalStoreContract service = this.serviceProvider.get();
        CompositeAnalyticsTracker view = this.viewProvider.get();
        return new ShareController(presenter, service, view);
    }
}
