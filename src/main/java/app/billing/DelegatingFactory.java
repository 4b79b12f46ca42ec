package app.billing;

import app.data.DataSource;

public final class DelegatingFactory implements uu.d_2 {

    public final gw.a_2<DataSource> provider;

    public DelegatingFactory(uu.d_2 provider) {
        this.provider = provider;
    }

    /**
     * Builds a new HistoryRequestHolder on every call from whatever DataSource the provider
     * returns.
     */
    @Override
    public Object get() {
        DataSource dataSource = provider.get();
        return new HistoryRequestHolder(dataSource);
    }
}
