package app.popup;

/** The popup page's "signIn": the popup closes and the sign-in opens. */
public final class SyncServiceImpl implements Runnable {
    public final PopupDialog.JsBridge bridge;

    public SyncServiceImpl(PopupDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        new PopupNavigation(bridge.getOuter(), PopupNavigation.SIGN_IN, null).run();
    }
}
