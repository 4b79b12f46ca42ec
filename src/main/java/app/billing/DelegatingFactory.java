/*
 * Dagger-style factory that pulls a DataSource from the wrapped provider on each get() and wraps
 * it in a new HistoryRequestHolder.
 */
package app.billing;

import requests.DataSource;

public final class DelegatingFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<DataSource> provider;

    public DelegatingFactory(dagger.internal.Factory provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        DataSource dataSource = provider.get();
        return new HistoryRequestHolder(dataSource);
    }
}
