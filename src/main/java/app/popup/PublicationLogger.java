package app.popup;

/**
 * The popup page opens an issue that is not in My Library: the popup closes and the
 * publication's (cid) issues open, where the issue of the date (yyyy-MM-dd, or null) is picked.
 */
public final class PublicationLogger implements Runnable {
    public final PopupDialog.JsBridge bridge;
    public final String cid;
    public final String date;

    public PublicationLogger(PopupDialog.JsBridge bridge, String cid, String date) {
        this.bridge = bridge;
        this.cid = cid;
        this.date = date;
    }

    @Override
    public void run() {
        new PopupNavigation(bridge.getOuter(), PopupNavigation.PUBLICATION, cid).run();
    }
}
