package app.popup;

import elnolia.ElnoLiaListener;

/**
 * Hands the popup page's results (an action's name and its data) to the popup's listener, on the
 * main thread.
 */
public final class ResultsRunnable implements Runnable {
    public final PopupDialog.JsBridge bridge;
    public final String action;
    public final String data;

    public ResultsRunnable(PopupDialog.JsBridge bridge, String action, String data) {
        this.bridge = bridge;
        this.action = action;
        this.data = data;
    }

    @Override
    public void run() {
        ElnoLiaListener listener = bridge.getOuter().pageListener;
        if (listener != null) {
            listener.onLinkAction(action, data);
        }
    }
}
