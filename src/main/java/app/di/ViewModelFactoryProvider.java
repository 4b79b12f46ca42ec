/*
 * Factory that reads the map of view-model classes to providers from its wrapped provider on each
 * get() and wraps that map in a new ViewModelFactory.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public final class ViewModelFactoryProvider implements dagger.internal.Factory {

    public final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providerMap;

    public ViewModelFactoryProvider(dagger.internal.Factory provider) {
        this.providerMap = provider;
    }

    @Override
    public Object get() {
        Map providerMap = (Map) this.providerMap.get();
        return new ViewModelFactory(providerMap);
    }
}
