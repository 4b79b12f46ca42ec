package app.issue;

import android.app.Dialog;

import androidx.appcompat.app.AlertController;

import com.nacion2.xalokpaper2.R;
import com.evsanor.pressreader.android.NewspaperView;

/**
 * Shows the storage-unavailable error. The first run only builds the dialog, stores it in
 * loadingDialog and returns. Later runs call show on the stored dialog.
 */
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
        if (dialog == null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(newspaperView);
            builder.h(R.string.error_dialog_title);
            builder.b(R.string.error_storage_not_available);
            AlertController.b_2 params = builder.a;
            params.m = true;
            // Cancelling goes to CancelFinishListener, which finishes the reader.
            params.n = new CancelFinishListener(host2);
            newspaperView.loadingDialog = builder.i();
            return;
        }
        dialog.show();
    }
}
