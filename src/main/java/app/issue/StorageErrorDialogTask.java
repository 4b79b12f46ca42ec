/*
 * Shows a storage-unavailable error dialog on the reader screen, building it on the first run and
 * reusing it afterwards.
 */
package app.issue;

import android.app.Dialog;


import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;

public final class StorageErrorDialogTask implements Runnable {
    public final NewspaperView.ReaderReadyListener host;

    public StorageErrorDialogTask(NewspaperView.ReaderReadyListener readerReadyListener) {
        this.host = readerReadyListener;
    }

    @Override
    public final void run() {
        NewspaperView.ReaderReadyListener host2 = this.host;
        NewspaperView newspaperView = host2.newspaperView;
        Dialog dialog = newspaperView.loadingDialog;
        // The dialog is kept in loadingDialog, so a later run, or any dialog already stored there,
        // is shown again instead of being built anew.
        if (dialog == null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(newspaperView);
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(R.string.error_storage_not_available);
            // Cancelling, for example with the back button, finishes the screen through
            // CancelFinishListener.
            builder.setCancelable(true);
            builder.setOnCancelListener(new CancelFinishListener(host2));
            newspaperView.loadingDialog = builder.show();
            return;
        }
        dialog.show();
    }
}
