package app.ui2;

import android.content.DialogInterface;

/**
 * The Cancel button of the connection error dialog: unless the dialog was already handled (the
 * shared flag), it is dismissed and its owner told, as when the dialog is cancelled.
 */
public final class CancelButtonListener implements DialogInterface.OnClickListener {
    public final MutableRef<Boolean> handled;
    public final ConnectionErrorDialog owner;

    public CancelButtonListener(MutableRef<Boolean> handled, ConnectionErrorDialog owner) {
        this.handled = handled;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!handled.value) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            owner.onCancelled(dialog);
        }
    }
}
