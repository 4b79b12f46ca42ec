package app.providers;

import android.content.Context;

/**
 * Returns a new ContextHelper on every get(), never a shared instance.
 */
public final class ContextProvider implements uu.d_2 {
    public final gw.a_2<Context> contextProvider;

    public ContextProvider(uu.d_2 context) {
        this.contextProvider = context;
    }

    @Override
    public final Object get() {
        return new ContextHelper(contextProvider.get());
    }
}
