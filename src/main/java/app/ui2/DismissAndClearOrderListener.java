/*
 * Click handler that acts on the first click only: it dismisses the dialog, clears the helper's
 * isOrderInProgress and reports an unsuccessful completion.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissAndClearOrderListener implements DialogInterface.OnClickListener {

    public final OrderHelper host;
    public final MutableRef<Boolean> flag;

    public DismissAndClearOrderListener(OrderHelper host, MutableRef<Boolean> flag) {
        this.host = host;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = host;
        if (!flag.value) {
            flag.value = Boolean.TRUE;
            android.app.Activity act = self.activity;
            // If the activity is finishing, the click still uses up the flag, but nothing else
            // happens.
            if (!act.isFinishing()) {
                dialog.dismiss();
                self.isOrderInProgress = false;
                self.notifyCompletion(false);
            }
        }
    }
}
