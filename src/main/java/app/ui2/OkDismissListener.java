/*
 * Handles OK on an order dialog once per flag: it dismisses the dialog, clears the
 * order-in-progress flag and reports completion with false.
 */
package app.ui2;

import android.content.DialogInterface;

public final class OkDismissListener implements DialogInterface.OnClickListener {
    public final MutableRef handled;
    public final OrderHelper host;

    public OkDismissListener(OrderHelper host, MutableRef handled) {
        this.host = host;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        MutableRef handled = this.handled;
        // React to the dialog only once
        if (!((Boolean) handled.value).booleanValue()) {
            handled.value = Boolean.TRUE;
            // The flag is set even while the activity is finishing, so a click skipped here is not
            // handled later.
            if (!host.activity.isFinishing()) {
                dialog.dismiss();
                host.isOrderInProgress = false;
                host.notifyCompletion(false);
            }
        }
    }
}
