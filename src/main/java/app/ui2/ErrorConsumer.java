package app.ui2;

import com.evsanor.android.core.net.exception.ResponseException;

import java.util.List;

import app.collections2.CollectionsBaseAdapter;
import dialogs.SessionStore;
import io.reactivex.functions.Consumer;

/**
 * kind 0 routes an error to the OrderHelper; kind 2 logs an error of the target screen (the page
 * reader, a comments thread); any other kind loads a session list into the store's adapter.
 */
public final class ErrorConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ErrorConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        if (this.kind == 2) {
            // Kind 2: a background call of the target's screen failed; the error is only logged.
            timber.log.Timber.e((Throwable) value);
            return;
        }
        if (this.kind != 0) {
            SessionStore store = (SessionStore) this.target;
            List items = (List) value;
            CollectionsBaseAdapter collectionsBaseAdapter = store.adapter;
            collectionsBaseAdapter.setItems(items);
            collectionsBaseAdapter.notifyDataSetChanged();
            store.onSessionsUpdated();
            return;
        }
        OrderHelper host = (OrderHelper) this.target;
        Throwable error = (Throwable) value;
        // Only ResponseException details are passed on; any other error arrives as two null
        // arguments.
        if (error instanceof ResponseException) {
            host.handleIssuesResponse(null, (ResponseException) error);
        } else {
            host.handleIssuesResponse(null, null);
        }
    }
}
