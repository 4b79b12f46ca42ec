/*
 * Click handler that pauses the helper's link handler, dismisses the dialog, then has the fragment
 * navigator exit the helper's activity.
 */
package app.ui2;

import android.content.DialogInterface;

public final class ExitAppListener implements DialogInterface.OnClickListener {

    public final OrderHelper host;

    public ExitAppListener(OrderHelper host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = host;
        self.linkHandler.onPause();
        dialog.dismiss();
        self.fragmentNavigator.exit(self.activity);
    }
}
