/*
 * Deferred call that passes the stored flag to showMiroVikDialog, and does nothing if the popup
 * was dismissed by the time it runs.
 */
package app.popup;

public final class BooleanCallRunnable implements Runnable {
    public final PopupDialog host;
    public final boolean flag;

    public BooleanCallRunnable(PopupDialog popupDialog, boolean flag) {
        this.host = popupDialog;
        this.flag = flag;
    }

    @Override
    public final void run() {
        if (!this.host.dismissed) {
            this.host.showMiroVikDialog(this.flag);
        }
    }
}
