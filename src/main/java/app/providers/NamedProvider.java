/*
 * Injection factory with two products chosen by kind. Kind 0 turns a provided Context into a
 * ContextManager. Any other kind turns a provided DataSource into an InAppPurchaseUploader.
 */
package app.providers;

import android.content.Context;

import app.billing.InAppPurchaseUploader;
import requests.DataSource;

public final class NamedProvider implements dagger.internal.Factory {
    public final javax.inject.Provider source;
    public final int kind;

    public NamedProvider(dagger.internal.Factory source, int kind) {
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
                // The source must supply the type this kind expects, or the cast throws
                // ClassCastException.
                DataSource dataSource =  (DataSource) source.get();
                return new InAppPurchaseUploader(dataSource);
        }
    }
}
