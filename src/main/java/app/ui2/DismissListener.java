/*
 * On a button click, closes the dialog, clears the helper's order-in-progress flag and reports
 * completion with false. It does nothing once the activity is finishing.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final OrderHelper host;

    public DismissListener(OrderHelper host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        if (!host.activity.isFinishing()) {
            dialog.dismiss();
            host.isOrderInProgress = false;
            host.notifyCompletion(false);
        }
    }
}
