package app.catalog5;

import gw.a_2;
import uu.d_2;

import app.analytics3.CompositeAnalyticsTracker;
import app.storage.LocalStoreContract;

public final class PresenterProvider implements d_2 {
    public final a_2<ShareRequestFactory> presenterProvider;
    public final a_2<LocalStoreContract> serviceProvider;
    public final a_2<CompositeAnalyticsTracker> viewProvider;

    public PresenterProvider(d_2 factory, d_2 factory2, d_2 factory3) {
        this.presenterProvider = factory;
        this.serviceProvider = factory2;
        this.viewProvider = factory3;
    }

    /**
     * Every call asks each of the three providers in turn and builds a new ShareController from
     * the results. No instance is kept.
     */
    @Override
    public final Object get() {
        ShareRequestFactory presenter = this.presenterProvider.get();
        LocalStoreContract service = this.serviceProvider.get();
        CompositeAnalyticsTracker view = this.viewProvider.get();
        return new ShareController(presenter, service, view);
    }
}
