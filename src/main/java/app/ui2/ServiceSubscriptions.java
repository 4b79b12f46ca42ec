package app.ui2;

import com.evsanor.android.core.Service;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The subscription state last loaded for each service (CatalogApi keeps each answer here), where
 * orders and the publication screen look first before asking the server again. Service itself
 * holds no such field: it compiles apart from the screens that read it. Kotlin reads it as
 * {@code service.subscriptionState} / {@code service.subscription} (ServiceSubscriptionState.kt).
 */
public final class ServiceSubscriptions {

    private static final Map<Service, SubscriptionState> STATES =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ServiceSubscriptions() {
    }

    /** The state kept for the service; null when none was loaded (or no service). */
    public static SubscriptionState get(Service service) {
        return service == null ? null : STATES.get(service);
    }

    /** Keeps the state for the service; null forgets it. No service keeps nothing. */
    public static void put(Service service, SubscriptionState state) {
        if (service == null) {
            return;
        }
        if (state == null) {
            STATES.remove(service);
        } else {
            STATES.put(service, state);
        }
    }
}
