/*
 * Dialog button handler that cancels the dialog and then retries authorization with activation.
 * The retry uses the username, password and server URL captured when the listener was built.
 */
package app.authorization;

import android.content.DialogInterface;

public final class CancelAndRetryClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorizer owner;
    public final String username;
    public final String password;
    public final String serverUrl;

    public CancelAndRetryClickListener(DeviceAuthorizer owner, String username,
                                       String password, String serverUrl) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.serverUrl = serverUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceAuthorizer owner = this.owner;
        owner.getClass();
        // The dialog is cancelled first, so any cancel listener runs before the new authorization
        // attempt starts.
        dialog.cancel();
        owner.authorizeWithActivation(username, password, serverUrl);
    }
}
