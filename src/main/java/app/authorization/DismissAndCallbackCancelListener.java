/*
 * Dialog cancel listener whose action depends on kind. With kind 0, the target is the authorizer
 * acting as a ConnectionDialog: the dialog is dismissed and then the completion callback is run.
 */
package app.authorization;

import android.content.DialogInterface;

import app.ui2.ConnectionDialog;

import app.mirovik.MirovikController;

public final class DismissAndCallbackCancelListener
        implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public DismissAndCallbackCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // The target must be a DeviceAuthorizer for kind 0, or this cast throws.
                ConnectionDialog connectionDialog = (DeviceAuthorizer) target;
                connectionDialog.getClass();
                // The dialog is dismissed before the callback runs, so the callback sees it
                // closed.
                dialog.dismiss();
                ConnectionDialog.CompletionCallback callback =
                        connectionDialog.completionCallback;
                // With no completion callback set, cancelling only dismisses the dialog.
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            // Other kinds only notify the mirovik controller and leave the dialog itself alone.
            default:
                ((MirovikController) target).onDialogClosed();
                return;
        }
    }
}
