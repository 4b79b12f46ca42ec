package app.popup;

import elnolia.ElnoLiaListener;

/**
 * The popup page opens a document (documentId, at its place in a list, listIndex): handed to the
 * popup's listener, which opens it, on the main thread.
 */
public final class PublicationFragment implements Runnable {
    public final PopupDialog.JsBridge bridge;
    public final String documentId;
    public final String listIndex;

    public PublicationFragment(PopupDialog.JsBridge bridge, String documentId, String listIndex) {
        this.bridge = bridge;
        this.documentId = documentId;
        this.listIndex = listIndex;
    }

    @Override
    public void run() {
        ElnoLiaListener listener = bridge.getOuter().pageListener;
        if (listener != null) {
            listener.onLinkAction("documentview", documentId);
        }
    }
}
