package app.authorization;

import com.evsanor.android.core.Service;

/**
 * Runs when key registration fails. If no authorized service is left, the device is registered
 * again with the previous service's id and token. A failure there is caught, so it cannot replace
 * the original error.
 */
public final class ServiceCleanupConsumer implements io.reactivex.functions.Consumer {
    public final DeviceAuthorizer authorizer;
    public final Service service;

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        DeviceAuthorizer deviceAuthorizer = this.authorizer;
        deviceAuthorizer.getClass();
        Service service = this.service;
        // Read from the service captured when the request was built, not from the current one.
        // registerDevice(ticket, serviceName): the captured service's ticket and name.
        String id = service.ticket;
        String token = service.getServiceName();
        if (deviceAuthorizer.serviceManager.getAuthorizedServices().isEmpty()) {
            try {
                deviceAuthorizer.authApi.registerDevice(id, token);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
    }

    public ServiceCleanupConsumer(DeviceAuthorizer deviceAuthorizer, Service service) {
        this.authorizer = deviceAuthorizer;
        this.service = service;
    }
}
