/*
 * Sends the user to the login flow from a dialog button. The first click closes the dialog,
 * reports completion with false, builds the login fragment for the helper's activity and navigates
 * to it.
 */
package app.ui2;

import android.content.DialogInterface;

import com.evsanor.android.core.RouterFragment;

import app.navigation.LoginFlowFactory;

public final class OpenFragmentClickListener implements DialogInterface.OnClickListener {
    public final MutableRef handled;
    public final OrderHelper host;

    public OpenFragmentClickListener(OrderHelper host, MutableRef handled) {
        this.host = host;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        MutableRef handled = this.handled;
        // The flag stops a double tap from opening the login screen twice.
        if (!((Boolean) handled.value).booleanValue()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            host.notifyCompletion(false);
            RouterFragment fragment = LoginFlowFactory.ActivityAccessor.create(host.activity);
            host.fragmentNavigator.navigate(fragment, "");
        }
    }
}
