/*
 * Button handler that acts only on the first click while the activity is still running. It sets
 * the flag, closes the dialog, clears the order-in-progress flag and reports completion with
 * false.
 */
package app.ui2;

import android.content.DialogInterface;

public final class SafeDismissAndHideListener implements DialogInterface.OnClickListener {
    public final MutableRef handled;
    public final OrderHelper host;

    public SafeDismissAndHideListener(OrderHelper host, MutableRef handled) {
        this.host = host;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        MutableRef handled = this.handled;
        // A click while the activity is finishing leaves the flag unset, unlike OkDismissListener.
        if (!((Boolean) handled.value).booleanValue() && !host.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            host.isOrderInProgress = false;
            host.notifyCompletion(false);
        }
    }
}
