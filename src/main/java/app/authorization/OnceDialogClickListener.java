/*
 * Dialog click listener that, on its first click only, dismisses the dialog and then starts
 * DeviceAuthorizer's username authorization. A Boolean in a MutableRef records that it has fired.
 */
package app.authorization;

import android.content.DialogInterface;

import app.ui2.MutableRef;

public final class OnceDialogClickListener implements DialogInterface.OnClickListener {
    public final MutableRef mutableRef;
    public final DeviceAuthorizer deviceAuthorizer;

    public OnceDialogClickListener(DeviceAuthorizer deviceAuthorizer, MutableRef mutableRef) {
        this.deviceAuthorizer = deviceAuthorizer;
        this.mutableRef = mutableRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthorizer deviceAuthorizer = this.deviceAuthorizer;
        // Only the first click is handled
        if (!((Boolean) mutableRef.value).booleanValue()) {
            // The flag is set before dismissing, so a second click, or another listener sharing
            // the ref, returns early instead of starting authorization twice.
            mutableRef.value = Boolean.TRUE;
        } else {
            return;
        }
        dialogInterface.dismiss();
        // This runs after dismiss, so the dialog is already closing when authorization begins.
        deviceAuthorizer.authorizeByUserName();
    }
}
