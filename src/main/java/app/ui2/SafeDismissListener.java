/*
 * Button handler that only dismisses the dialog, on the first click while the activity is not
 * finishing. It never notifies the helper.
 */
package app.ui2;

import android.content.DialogInterface;

public final class SafeDismissListener implements DialogInterface.OnClickListener {
    public final MutableRef handled;
    public final OrderHelper host;

    public SafeDismissListener(OrderHelper host, MutableRef handled) {
        this.host = host;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        MutableRef handled = this.handled;
        // A click while the activity is finishing leaves the flag clear, so a later click can
        // still act.
        if (!((Boolean) handled.value).booleanValue() && !host.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
        }
    }
}
