/*
 * Deferred call that passes the stored message to showInvalidSubscriptionDialog, skipped if the
 * popup is already dismissed.
 */
package app.popup;

public final class StringCallRunnable implements Runnable {
    public final PopupDialog host;
    public final String msg;

    public StringCallRunnable(PopupDialog popupDialog, String msg) {
        this.host = popupDialog;
        this.msg = msg;
    }

    @Override
    public final void run() {
        if (!this.host.dismissed) {
            this.host.showInvalidSubscriptionDialog(this.msg);
        }
    }
}
