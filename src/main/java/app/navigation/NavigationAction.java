package app.navigation;

import app.popup.PopupDialog;
import app.popup.PopupNavigation;

/**
 * A popup page's command that opens one of the app's screens (screen: a PopupNavigation screen,
 * 2 the catalog): the popup closes and the screen opens.
 */
public final class NavigationAction implements Runnable {
    public final int screen;
    public final PopupDialog.JsBridge bridge;

    public NavigationAction(int screen, PopupDialog.JsBridge bridge) {
        this.screen = screen;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        new PopupNavigation(bridge.getOuter(), screen, null).run();
    }
}
