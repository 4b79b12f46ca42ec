/*
 * When the progress dialog is cancelled, clears the popup presenter's reference to it, so later
 * code finds no dialog rather than a cancelled one.
 */
package app.reading.listeners;

import android.content.DialogInterface;

import com.evsanor.android.reading.nativeflow.ArticlePopupPresenter;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {

    public final ArticlePopupPresenter host;

    public DismissCancelListener(ArticlePopupPresenter host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        host.progressDialog = null;
    }
}
