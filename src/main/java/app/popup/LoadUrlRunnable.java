/*
 * Deferred call that passes the stored URL to showAdvSearchDialog, unless the popup was dismissed
 * before it runs.
 */
package app.popup;

public final class LoadUrlRunnable implements Runnable {
    public final PopupDialog host;
    public final String url;

    public LoadUrlRunnable(PopupDialog popupDialog, String url) {
        this.host = popupDialog;
        this.url = url;
    }

    @Override
    public final void run() {
        if (!this.host.dismissed) {
            this.host.showAdvSearchDialog(this.url);
        }
    }
}
