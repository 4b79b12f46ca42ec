package app.home;

import app.popup.PopupDialog;

import elnolia.ElnoLiaListener;

/**
 * The popup page asks to show a page of the open issue ("pageview"): handed to the popup's
 * listener, on the main thread. kind is the page command's kind (1: page view).
 */
public final class HomeAction implements Runnable {
    public final int kind;
    public final PopupDialog.JsBridge bridge;

    public HomeAction(int kind, PopupDialog.JsBridge bridge) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ElnoLiaListener listener = bridge.getOuter().pageListener;
        if (listener != null) {
            listener.onLinkAction("pageview", String.valueOf(kind));
        }
    }
}
