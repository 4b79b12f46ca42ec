/*
 * Deferred call that runs the stored script in the popup's web view. The null callback means the
 * script's result is discarded.
 */
package app.popup;

public final class EvaluateJsRunnable implements Runnable {
    public final PopupDialog host;
    public final String script;

    public EvaluateJsRunnable(PopupDialog popupDialog, String script) {
        this.host = popupDialog;
        this.script = script;
    }

    @Override
    public final void run() {
        this.host.webView.evaluateJavascript(this.script, null);
    }
}
