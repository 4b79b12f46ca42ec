/*
 * Injection factory whose kind picks the product. Kind 0 builds an AppConfiguration from a Context
 * obtained through a provider source. Any other kind returns the Context held by a ContextModule
 * source.
 */
package app.providers;

import android.content.Context;

import app.di.ContextModule;

public final class ContextHolderProvider implements dagger.internal.Factory {
    public final Object source;
    public final int kind;

    public ContextHolderProvider(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        Context context;
        switch (this.kind) {
            case 0:
                Context providedContext = (Context) ((javax.inject.Provider) this.source).get();
                return new AppConfiguration(providedContext);
            default:
                context = ((ContextModule) this.source).context;
                // Dagger's check throws if the module's context is null, so a missing context
                // fails here rather than later.
                dagger.internal.Preconditions.checkNotNullFromProvides(context);
                return context;
        }
    }
}
