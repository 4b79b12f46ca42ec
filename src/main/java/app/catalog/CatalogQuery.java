package app.catalog;

import com.evsanor.android.core.Service;

import java.util.concurrent.Callable;

import app.di.ServiceLocator;

/**
 * The look-up that starts a sign-in with a ticket (DeviceAuthorizer.authorizeByUserName): it names
 * the service the ticket is registered for. Kind 0 answers the given service's name, or, with no
 * service, the app's own configured service (the one registerDefault registers).
 */
public final class CatalogQuery implements Callable<String> {

    public final int kind;
    public final Service service;
    public final String ticket;

    public CatalogQuery(int kind, Service service, String ticket) {
        this.kind = kind;
        this.service = service;
        this.ticket = ticket;
    }

    @Override
    public String call() {
        if (kind != 0) {
            throw new IllegalStateException("Unknown catalog query " + kind);
        }
        if (service != null) {
            return service.getServiceName();
        }
        return ServiceLocator.getInstance().settingsStore.getServiceName();
    }
}
