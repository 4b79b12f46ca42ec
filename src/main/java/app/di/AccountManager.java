package app.di;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.ServiceManager;

/**
 * The reader's account as the publication and order screens ask about it: the current service
 * ({@link #getSession()}) and whether the reader is a subscriber (signed in to a full account:
 * neither limited nor on trial).
 */
public final class AccountManager {

    private final ServiceManager serviceManager;

    public AccountManager(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    /** The service the app works with (ServiceManager.getCurrentService): null with no service. */
    public Service getSession() {
        return serviceManager.getCurrentService();
    }

    public boolean isSubscriber() {
        Service service = serviceManager.getCurrentService();
        return service != null && service.isAuthorized() && !service.isLimited && !service.isTrial();
    }
}
