/*
 * Reports completion to the OrderHelper with true when the watched dialog is cancelled rather than
 * answered.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelListener2 implements DialogInterface.OnCancelListener {
    public final OrderHelper host;

    public CancelListener2(OrderHelper host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.host.notifyCompletion(true);
    }
}
