package app.ui2;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final ReaderHost host;

    public CancelListener(ReaderHost host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling by back or outside touch reports failed completion, then calls
        // linkHandler.onDestroyView.
        ReaderHost self = host;
        dialog.dismiss();
        self.notifyCompletion(false);
        self.linkHandler.onDestroyView();
    }
}
