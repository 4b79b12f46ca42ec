/*
 * Dagger factory whose get() pulls the current set of ReaderEventSink instances from the set
 * provider and wraps them in a new CompositeAnalyticsTracker each call.
 */
package app.analytics3;

import java.util.Set;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.SetFactory;

public final class ItemSetProvider implements Factory {
    public final Provider<Set<ReaderEventSink>> setProvider;

    public ItemSetProvider(SetFactory provider) {
        this.setProvider = provider;
    }

    @Override
    public final Object get() {
        Set<ReaderEventSink> sinks = this.setProvider.get();
        return new CompositeAnalyticsTracker(sinks);
    }
}
