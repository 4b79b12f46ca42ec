/*
 * On the first click among listeners sharing its MutableRef flag, dismisses the dialog and starts
 * the OrderHelper's subscription check. Later clicks do nothing.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissAndRefreshListener implements DialogInterface.OnClickListener {

    public final OrderHelper host;
    public final MutableRef<Boolean> flag;

    public DismissAndRefreshListener(OrderHelper host, MutableRef<Boolean> flag) {
        this.host = host;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!flag.value) {
            flag.value = true;
            dialog.dismiss();
            host.startSubscriptionCheck();
        }
    }
}
