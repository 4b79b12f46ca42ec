/*
 * Reactive consumer whose behaviour depends on its kind. Kind 0 logs the received throwable
 * through Timber, while any other kind only casts the value and does nothing else with it.
 */
package app.issue;

import com.google.gson.JsonElement;


public final class ErrorLoggingConsumer implements io.reactivex.functions.Consumer {
    public final int kind;

    public ErrorLoggingConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                timber.log.Timber.e((Throwable) obj);
                return;
            case 1:
                int[] iArr = (int[]) obj;
                return;
            default:
                JsonElement jsonElement = (JsonElement) obj;
                return;
        }
    }
}
