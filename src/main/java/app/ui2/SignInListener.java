package app.ui2;

import android.content.DialogInterface;

import app.navigation.LoginFlowFactory;

/**
 * "Sign in" of the subscribe-to-service dialog: closes it, ends the order and opens sign-in on
 * the dialog router.
 */
public final class SignInListener implements DialogInterface.OnClickListener {
    public final OrderHelper host;

    public SignInListener(OrderHelper host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        dialog.dismiss();
        host.isOrderInProgress = false;
        host.notifyCompletion(false);
        if (!host.activity.isFinishing()) {
            host.fragmentNavigator.openAuthorization(LoginFlowFactory.ActivityAccessor.findDialogRouter(host.activity), null);
        }
    }
}
