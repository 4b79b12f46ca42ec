package app.popup;

import com.evsanor.android.core.RouterFragment;

import app.di.ServiceLocator;
import app.navigation.LoginFlowFactory;

/**
 * Screens the popup page's commands open: the popup closes and the screen opens on the router of
 * the popup's activity. An activity with no router opens nothing.
 */
public final class PopupNavigation implements Runnable {

    /** Sign-in ("signIn"). */
    public static final int SIGN_IN = 0;
    /** The account, in the settings ("showAccount"). */
    public static final int ACCOUNT = 1;
    /** The catalog ("showCatalog"). */
    public static final int CATALOG = 2;
    /** A publication's issues ("pageview" of an issue not in the library). */
    public static final int PUBLICATION = 3;

    public final PopupDialog popup;
    public final int screen;
    public final String cid;

    public PopupNavigation(PopupDialog popup, int screen, String cid) {
        this.popup = popup;
        this.screen = screen;
        this.cid = cid;
    }

    @Override
    public void run() {
        RouterFragment router = PopupRouters.find(popup.activity);
        if (router == null) {
            return;
        }
        popup.dismiss();
        LoginFlowFactory navigation = ServiceLocator.getInstance().getLoginFlowFactory();
        switch (screen) {
            case SIGN_IN:
                navigation.openAuthorizationFlow(router);
                break;
            case ACCOUNT:
                navigation.openSettings(router);
                break;
            case CATALOG:
                navigation.openCatalog(router);
                break;
            default:
                navigation.openCollectionsByCid(router, cid);
                break;
        }
    }
}
