/*
 * Dialog click listener that dismisses the dialog at most once, using a Boolean held in a
 * MutableRef as the handled flag.
 */
package app.authorization;

import android.content.DialogInterface;

import app.ui2.MutableRef;

public final class FlagDismissClickListener implements DialogInterface.OnClickListener {
    public final MutableRef mutableRef;
    public final DeviceAuthorizer deviceAuthorizer;

    public FlagDismissClickListener(DeviceAuthorizer deviceAuthorizer, MutableRef mutableRef) {
        this.deviceAuthorizer = deviceAuthorizer;
        this.mutableRef = mutableRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only the first click is handled
        if (!((Boolean) mutableRef.value).booleanValue()) {
            // The ref must already hold a non-null Boolean, or the unboxing above throws; if
            // several listeners share the ref, only the first click acts.
            mutableRef.value = Boolean.TRUE;
        } else {
            return;
        }
        dialogInterface.dismiss();
    }
}
