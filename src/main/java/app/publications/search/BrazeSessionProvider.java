package app.publications.search;

import com.braze.Braze;

import app.hub2.BrazeBannerMapper;
import app.hub2.SingletonProvider;

public final class BrazeSessionProvider implements uu.d_2 {

    public final gw.a_2<Braze> brazeProvider;
    public final gw.a_2<BrazeBannerMapper> configProvider;

    public BrazeSessionProvider(uu.d_2 brazeProvider) {
        SingletonProvider configFactory = SingletonProvider.Holder.INSTANCE;
        this.brazeProvider = brazeProvider;
        this.configProvider = (gw.a_2<BrazeBannerMapper>) (gw.a_2) configFactory;
    }

    /**
     * Each call builds a new BrazeCardsRepository from what both providers return; no repository
     * is kept here.
     */
    @Override
    public final Object get() {
        Braze braze = brazeProvider.get();
        BrazeBannerMapper config = configProvider.get();
        return new BrazeCardsRepository(braze, config);
    }
}
