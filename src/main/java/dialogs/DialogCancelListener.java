package dialogs;

import android.content.DialogInterface;

import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView;

/**
 * The processing dialog of a comments thread view (a request on a comment running): cancelling
 * it gives up the view's running requests and lets the view show a new dialog next time.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final BaseCommentsThreadView view;

    public DialogCancelListener(BaseCommentsThreadView view) {
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        view.progressDialog = null;
        view.getDisposables().clear();
        view.hideProgress();
    }
}
