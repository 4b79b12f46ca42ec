/*
 * Closes the reader screen when the user cancels a dialog. On cancel it dismisses the dialog and
 * finishes the activity held by the wrapped listener, unless that activity is already finishing.
 */
package app.issue;

import android.app.Activity;
import android.content.DialogInterface;

import com.evsanor.android.NewspaperView;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {
    public final NewspaperView.ReaderReadyListener host;

    public CancelFinishListener(NewspaperView.ReaderReadyListener listener) {
        this.host = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Activity act = this.host.newspaperView;
        if (!act.isFinishing()) {
            dialogInterface.dismiss();
            act.finish();
        }
    }
}
