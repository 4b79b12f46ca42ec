/*
 * Factory creating a new BrazeBannerMapper per get call; SingletonHolder keeps one shared
 * provider.
 */
package app.hub2;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {
    public static final class SingletonHolder {
        public static final SingletonProvider instance = new SingletonProvider();
    }

    @Override
    public final Object get() {
        return new BrazeBannerMapper();
    }
}
