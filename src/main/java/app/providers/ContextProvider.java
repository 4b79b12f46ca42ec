/*
 * Injection factory that wraps the Context from its provider in a new ContextHelper each time get
 * is called.
 */
package app.providers;

import android.content.Context;

public final class ContextProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;

    public ContextProvider(dagger.internal.Factory context) {
        this.contextProvider = context;
    }

    @Override
    public final Object get() {
        return new ContextHelper(contextProvider.get());
    }
}
