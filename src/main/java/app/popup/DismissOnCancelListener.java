/*
 * When a dialog is cancelled, for example by a back press or an outside touch, this listener
 * dismisses the owning popup as well.
 */
package app.popup;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public final PopupDialog host;

    public DismissOnCancelListener(PopupDialog popupDialog) {
        this.host = popupDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.host.dismiss();
    }
}
