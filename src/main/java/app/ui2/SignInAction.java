package app.ui2;

import android.content.DialogInterface;

import com.evsanor.android.core.GetIssuesResponse;
import com.evsanor.android.core.RouterFragment;

import app.navigation.LoginFlowFactory;

/**
 * "Sign in" of the authorization dialog: reacts once (the flag is shared with the dialog's other
 * buttons), closes the dialog, ends the order and opens sign-in. When sign-in cannot be shown,
 * the order screen opens with the response instead; it offers sign-in itself.
 */
public final class SignInAction implements DialogInterface.OnClickListener {
    public final MutableRef<Boolean> handled;
    public final OrderHelper host;
    public final GetIssuesResponse response;

    public SignInAction(OrderHelper host, MutableRef<Boolean> handled, GetIssuesResponse response) {
        this.host = host;
        this.handled = handled;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        MutableRef<Boolean> handled = this.handled;
        if (!handled.value.booleanValue() && !host.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            host.isOrderInProgress = false;
            host.notifyCompletion(false);
            RouterFragment router = LoginFlowFactory.ActivityAccessor.findDialogRouter(host.activity);
            if (host.fragmentNavigator.isLoginAvailable(host.activity, router)) {
                host.fragmentNavigator.openAuthorization(router, null);
            } else {
                host.openOrderFragment(this.response, Boolean.FALSE);
            }
        }
    }
}
