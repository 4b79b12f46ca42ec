package app.providers;

import android.content.Context;

import app.billing.InAppPurchaseUploader;
import app.data.DataSource;

/**
 * Kind 0 wraps a Context in a new ContextManager, and other kinds wrap a DataSource in an
 * InAppPurchaseUploader. The source must match the kind or the cast throws.
 */
public final class NamedProvider implements uu.d_2 {
    public final gw.a_2 source;
    public final int kind;

    public NamedProvider(uu.d_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                Context context = (Context) source.get();
                return new ContextManager(context);
            default:
                DataSource dataSource =  (DataSource) source.get();
                return new InAppPurchaseUploader(dataSource);
        }
    }
}
