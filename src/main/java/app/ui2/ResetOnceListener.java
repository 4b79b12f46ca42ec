/*
 * On the first click among listeners sharing its MutableRef flag, dismisses the dialog, clears the
 * helper's isOrderInProgress and reports an unsuccessful completion.
 */
package app.ui2;

import android.content.DialogInterface;

public final class ResetOnceListener implements DialogInterface.OnClickListener {

    public final OrderHelper host;
    public final MutableRef<Boolean> flag;

    public ResetOnceListener(OrderHelper host, MutableRef<Boolean> flag) {
        this.host = host;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = host;
        if (!flag.value) {
            flag.value = Boolean.TRUE;
            dialog.dismiss();
            // Cleared before notifyCompletion, so code run by that call sees no order in progress.
            self.isOrderInProgress = false;
            self.notifyCompletion(false);
        }
    }
}
