/*
 * Handles cancelling an order dialog: it dismisses the dialog, reports an unsuccessful completion
 * to the OrderHelper, then calls onDestroyView on that helper's link handler.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final OrderHelper host;

    public CancelListener(OrderHelper host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        OrderHelper self = host;
        dialog.dismiss();
        self.notifyCompletion(false);
        self.linkHandler.onDestroyView();
    }
}
