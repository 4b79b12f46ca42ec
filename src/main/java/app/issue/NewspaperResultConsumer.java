/*
 * Result handler whose target and value types depend on the kind chosen at construction. Kind 0
 * redraws the reader after an article stats update, kind 1 passes an error to a session store, and
 * any other kind shows an error state view.
 */
package app.issue;

import com.evsanor.android.NewspaperView;
import com.evsanor.android.newspaperview.BaseRenderView;

import dialogs.SessionStore;
import app.ui.ErrorStateView;

public final class NewspaperResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public NewspaperResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) target;
                Boolean bool = (Boolean) obj;
                // Only a true result with an issue loaded refreshes the display box and schedules
                // a redraw; a false result or a missing render view does nothing.
                if (bool && newspaperView.issueItem != null) {
                    BaseRenderView reader = newspaperView.renderView;
                    if (reader != null) {
                        reader.getDisplayBox().refresh();
                        newspaperView.renderView.postInvalidate();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SessionStore sessionStore = (SessionStore) target;
                sessionStore.onError((Throwable) obj);
                return;
            default:
                ErrorStateView errorView = (ErrorStateView) target;
                // The throwable's details are not used, and the view only switches to its error
                // state.
                Throwable value = (Throwable) obj;
                errorView.showError();
                return;
        }
    }
}
