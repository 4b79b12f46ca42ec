package app.providers;

import android.content.Context;

import app.di.ContextModule;

/**
 * Kind 0 builds a new AppConfiguration from a context provider; other kinds return the context
 * held by ContextModule.
 */
public final class ContextHolderProvider implements uu.d_2 {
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
                Context context2 = (Context) ((gw.a_2) this.source).get();
                return new AppConfiguration(context2);
            default:
                context = ((ContextModule) this.source).context;
                l2.d_2.c(context);
                return context;
        }
    }
}
