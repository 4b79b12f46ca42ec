package app.ui2;

import android.content.DialogInterface;

import app.navigation.LoginFlowFactory;

/**
 * "Install full version" of the authorization dialog (builds that are not the full version):
 * closes the dialog, ends the order and opens the app's store page. kind 0 is the only kind.
 */
public final class InstallAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final OrderHelper host;

    public InstallAction(int kind, OrderHelper host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        dialog.dismiss();
        host.isOrderInProgress = false;
        host.notifyCompletion(false);
        if (!host.activity.isFinishing()) {
            LoginFlowFactory.openLink(host.activity, "market://details?id=" + host.activity.getPackageName());
        }
    }
}
