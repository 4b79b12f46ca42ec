package app.ui2;

import android.content.DialogInterface;

/**
 * The Retry button of the connection error dialog: unless the dialog was already handled (the
 * shared flag), it is dismissed and the connection checked again (online: the retry callback runs;
 * still offline: the error dialog comes back).
 */
public final class RetryConnectionListener implements DialogInterface.OnClickListener {
    public final MutableRef<Boolean> handled;
    public final ConnectionErrorDialog owner;

    public RetryConnectionListener(MutableRef<Boolean> handled, ConnectionErrorDialog owner) {
        this.handled = handled;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!handled.value) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            owner.onConnectionChecked();
        }
    }
}
