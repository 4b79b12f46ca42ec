/*
 * Reactive consumer with two modes chosen by kind. Kind 0 passes a loaded issues response to the
 * OrderHelper. Any other kind treats the value as an error, hides the session store's progress and
 * then shows that error.
 */
package app.ui2;

import com.evsanor.android.core.GetIssuesResponse;

import dialogs.SessionStore;
import io.reactivex.functions.Consumer;

public final class ResponseConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ResponseConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        if (this.kind != 0) {
            SessionStore store = (SessionStore) this.target;
            Throwable error = (Throwable) value;
            store.hideProgress();
            store.showError(error);
            return;
        }
        OrderHelper host = (OrderHelper) this.target;
        GetIssuesResponse issues = (GetIssuesResponse) value;
        // The response is dropped if the activity is finishing, so no order UI opens on a closing
        // screen.
        if (!host.activity.isFinishing()) {
            host.handleIssuesResponse(issues, null);
        }
    }
}
