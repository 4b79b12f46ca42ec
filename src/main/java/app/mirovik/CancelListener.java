/*
 * Forwards a dialog's cancel event to the owning MirovikController by calling its cancel().
 */
package app.mirovik;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final MirovikController owner;

    public CancelListener(MirovikController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        owner.cancel();
    }
}
