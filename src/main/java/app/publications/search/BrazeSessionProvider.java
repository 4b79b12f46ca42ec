/*
 * Dagger factory that builds a BrazeCardsRepository from a Braze instance and a BrazeBannerMapper.
 * Each get call asks both providers again and returns a new repository.
 */
package app.publications.search;

import com.braze.Braze;

import app.hub2.BrazeBannerMapper;
import app.hub2.SingletonProvider;

public final class BrazeSessionProvider implements dagger.internal.Factory {

    public final javax.inject.Provider<Braze> brazeProvider;
    public final javax.inject.Provider<BrazeBannerMapper> configProvider;

    public BrazeSessionProvider(dagger.internal.Factory brazeProvider) {
        // The mapper provider is always the shared SingletonProvider holder instance, never a
        // constructor argument.
        SingletonProvider configFactory = SingletonProvider.SingletonHolder.instance;
        this.brazeProvider = brazeProvider;
        this.configProvider = (javax.inject.Provider<BrazeBannerMapper>) (javax.inject.Provider) configFactory;
    }

    @Override
    public final Object get() {
        Braze braze = brazeProvider.get();
        BrazeBannerMapper config = configProvider.get();
        return new BrazeCardsRepository(braze, config);
    }
}
