package app.issue;

import com.evsanor.android.NewspaperView;
import com.evsanor.android.newspaperview.BaseRenderView;

import dialogs.SessionStore;
import app.ui.ErrorStateView;

/**
 * Chosen by kind. Kind 0 redraws the reader page when the check yields true. Kind 1 passes an
 * error to SessionStore. Other kinds show the error state and ignore the throwable.
 */
public final class NewspaperResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public NewspaperResultConsumer(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) obj2;
                Boolean bool = (Boolean) obj;
                // Nothing happens on false, when no issue is open, or when there is no render
                // view.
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
                SessionStore sessionStore = (SessionStore) obj2;
                sessionStore.onError((Throwable) obj);
                return;
            default:
                ErrorStateView errorView = (ErrorStateView) obj2;
                Throwable value = (Throwable) obj;
                errorView.showError();
                return;
        }
    }
}
