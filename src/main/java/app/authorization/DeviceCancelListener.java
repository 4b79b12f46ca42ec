/*
 * Cancel handler for the device-authorization error dialog, sharing one handled flag with that
 * dialog's buttons. If another handler has already set the flag, it does nothing. Otherwise it
 * sets the flag, dismisses the dialog and disposes the pending request, without telling the
 * dismiss listener.
 */
package app.authorization;

import android.content.DialogInterface;

import app.ui2.MutableRef;

public final class DeviceCancelListener implements DialogInterface.OnCancelListener {
    public final DeviceAuthorizer authorizer;
    public final MutableRef handled;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DeviceAuthorizer deviceAuthorizer = this.authorizer;
        deviceAuthorizer.getClass();
        MutableRef handled = this.handled;
        if (!(Boolean) handled.value) {
            handled.value = Boolean.TRUE;
            dialogInterface.dismiss();
            deviceAuthorizer.cancelPending();
        }
    }

    public DeviceCancelListener(DeviceAuthorizer deviceAuthorizer, MutableRef handled) {
        this.authorizer = deviceAuthorizer;
        this.handled = handled;
    }
}
