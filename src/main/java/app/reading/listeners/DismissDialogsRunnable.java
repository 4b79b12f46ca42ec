/*
 * Rx completion action that closes the ElnoLiaWindow first and the progress dialog after it.
 * ArticleSaveListener uses it as the success step of its collection removal.
 */
package app.reading.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;

public final class DismissDialogsRunnable implements io.reactivex.functions.Action {

    public final ElnoLiaWindow articleDialog;
    public final Dialog progressDialog;

    public DismissDialogsRunnable(ElnoLiaWindow articleDialog, ProgressDialog progressDialog) {
        this.articleDialog = articleDialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        this.articleDialog.dismiss();
        this.progressDialog.dismiss();
    }
}
