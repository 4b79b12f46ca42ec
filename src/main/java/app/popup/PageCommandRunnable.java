package app.popup;

import elnolia.ElnoLiaListener;

/**
 * A command of the popup page that its owner carries out ("listen": read the issue aloud,
 * "share" with no data): handed to the popup's listener as its kind, on the main thread. With no
 * listener the command is dropped.
 */
public final class PageCommandRunnable implements Runnable {
    public final PopupDialog.JsBridge bridge;
    public final String command;

    public PageCommandRunnable(PopupDialog.JsBridge bridge, String command) {
        this.bridge = bridge;
        this.command = command;
    }

    @Override
    public void run() {
        ElnoLiaListener listener = bridge.getOuter().pageListener;
        if (listener != null) {
            listener.onLinkAction(command, null);
        }
    }
}
