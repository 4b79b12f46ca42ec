package app.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public final class ViewModelFactoryProvider implements uu.d_2 {

    public final gw.a_2<Map<Class<? extends ViewModel>, gw.a_2<ViewModel>>> providerMap;

    public ViewModelFactoryProvider(uu.d_2 provider) {
        this.providerMap = provider;
    }

    /**
     * Builds a new ViewModelFactory on each call over the map the provider returns at that moment.
     */
    @Override
    public Object get() {
        Map providerMap = (Map) this.providerMap.get();
        return new ViewModelFactory(providerMap);
    }
}
