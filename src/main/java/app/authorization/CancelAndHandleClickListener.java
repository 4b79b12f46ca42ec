/*
 * Dialog button handler that first cancels the dialog, which also fires any registered
 * OnCancelListener, and then tells the owning authorizer to cancel its pending work.
 */
package app.authorization;

import android.content.DialogInterface;

public final class CancelAndHandleClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorizer owner;

    public CancelAndHandleClickListener(DeviceAuthorizer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceAuthorizer owner = this.owner;
        owner.getClass();
        dialog.cancel();
        owner.cancelPending();
    }
}
