/*
 * Handles cancel of an order dialog once per flag. The first cancel sets the flag, dismisses the
 * dialog and reports completion with false; later cancels do nothing.
 */
package app.ui2;

import android.content.DialogInterface;

public final class SafeCancelListener implements DialogInterface.OnCancelListener {
    public final MutableRef handled;
    public final OrderHelper host;

    public SafeCancelListener(OrderHelper host, MutableRef handled) {
        this.host = host;
        this.handled = handled;
    }

    @Override
    public final void onCancel(DialogInterface it) {
        OrderHelper host = this.host;
        MutableRef handled = this.handled;
        if (!((Boolean) handled.value).booleanValue()) {
            handled.value = Boolean.TRUE;
            it.dismiss();
            host.notifyCompletion(false);
        }
    }
}
