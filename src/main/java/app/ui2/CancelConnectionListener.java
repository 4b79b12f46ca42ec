package app.ui2;

import android.content.DialogInterface;

/**
 * The connection error dialog was cancelled (back or a touch outside): unless one of its buttons
 * was already handled (the shared flag), the dialog is dismissed and its owner told.
 */
public final class CancelConnectionListener implements DialogInterface.OnCancelListener {
    public final MutableRef<Boolean> handled;
    public final ConnectionErrorDialog owner;

    public CancelConnectionListener(MutableRef<Boolean> handled, ConnectionErrorDialog owner) {
        this.handled = handled;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (!handled.value) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            owner.onCancelled(dialog);
        }
    }
}
