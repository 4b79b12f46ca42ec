package app.collections.store;

import com.evsanor.android.core.ServiceManager;

/** A store bound to the ServiceManager it is made with (ServiceBoundProvider makes one on each get()). */
public final class ServiceBoundStore {

    public final ServiceManager serviceManager;

    public ServiceBoundStore(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }
}
