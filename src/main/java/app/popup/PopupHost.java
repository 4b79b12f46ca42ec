package app.popup;

import java.util.HashMap;

import elnolia.ElnoLiaListener;

/**
 * The popup page bookmarked an article (params: artid): the popup's listener hears that a page
 * set changed, on the main thread.
 */
public final class PopupHost implements Runnable {
    public final PopupDialog.JsBridge bridge;
    public final HashMap<String, String> params;

    public PopupHost(PopupDialog.JsBridge bridge, HashMap<String, String> params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void run() {
        ElnoLiaListener listener = bridge.getOuter().pageListener;
        if (listener != null) {
            listener.onPageSetUpdated();
        }
    }
}
