package app.popup;

import elnolia.ElnoLiaListener;

/** The popup page asks for the text view of the issue: its listener opens it (main thread). */
public final class OpenTextViewRunnable implements Runnable {
    public final PopupDialog.JsBridge bridge;

    public OpenTextViewRunnable(PopupDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ElnoLiaListener listener = bridge.getOuter().pageListener;
        if (listener != null) {
            listener.onLinkAction("textview", null);
        }
    }
}
