/*
 * Dialog button handler that opens the login flow through the authorizer's router, using the
 * captured bundle and the activity found from the authorizer's context, then dismisses the dialog.
 */
package app.authorization;

import android.content.DialogInterface;
import android.os.Bundle;

import app.navigation.LoginFlowFactory;

public final class ShowBundleClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorizer owner;
    public final Bundle bundle;

    public ShowBundleClickListener(DeviceAuthorizer owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceAuthorizer owner = this.owner;
        owner.router.open(LoginFlowFactory.ActivityAccessor.fromContext(owner.context),
                bundle,
                true);
        // The dialog is dismissed after the router call, so a failure while opening the flow
        // leaves it on screen.
        dialog.dismiss();
    }
}
