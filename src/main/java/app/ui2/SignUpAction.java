/*
 * Reacts to a dialog button: on the first press while the activity runs, it dismisses the dialog,
 * ends the order helper's order and reports completion with false before navigating. Registration
 * opens on the activity's dialog router when login is available there, else the order screen gets
 * the stored response.
 */
package app.ui2;

import android.content.DialogInterface;

import com.evsanor.android.core.GetIssuesResponse;
import com.evsanor.android.core.RouterFragment;

import app.navigation.LoginFlowFactory;

/**
 * "Sign up" of the authorization dialog: like {@link SignInAction}, but opens the registration
 * screen. When it cannot be shown, the order screen opens with the response instead.
 */
public final class SignUpAction implements DialogInterface.OnClickListener {
    public final MutableRef<Boolean> handled;
    public final OrderHelper host;
    public final GetIssuesResponse response;

    public SignUpAction(OrderHelper host, MutableRef<Boolean> handled, GetIssuesResponse response) {
        this.host = host;
        this.handled = handled;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        MutableRef<Boolean> handled = this.handled;
        // The flag is unboxed here, so it must hold a Boolean before any press; a finishing
        // activity leaves it unset, so a later press can still act.
        if (!handled.value.booleanValue() && !host.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            host.isOrderInProgress = false;
            host.notifyCompletion(false);
            RouterFragment router = LoginFlowFactory.ActivityAccessor.findDialogRouter(host.activity);
            if (host.fragmentNavigator.isLoginAvailable(host.activity, router)) {
                host.fragmentNavigator.openRegistration(router, null, -1);
            } else {
                host.openOrderFragment(this.response, Boolean.FALSE);
            }
        }
    }
}
