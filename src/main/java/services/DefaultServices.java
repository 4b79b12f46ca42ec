package services;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.ServiceManager;

import java.lang.reflect.Method;

/**
 * The service the app works with right now, read from the ServiceManager that ServiceLocator
 * holds. Requests, analytics and screens that act for "the" user call one of these instead of
 * asking ServiceManager themselves.
 * <p>
 * The current service is the first one the user is signed in to, else the default service (see
 * {@link ServiceManager#getCurrentService()}); the default service is the app's own primary or
 * device account ({@link ServiceManager#getDefaultService()}). Both are null before ServiceLocator
 * is set up or while no service is registered.
 */
public final class DefaultServices {

    private DefaultServices() {
    }

    /**
     * ServiceLocator.getInstance().getServiceManager(), or null while no locator exists or its
     * service manager is not provided yet.
     * <p>
     * ServiceLocator (app.di) does not compile yet, so it is reached by name here; once it
     * compiles this becomes the direct call.
     */
    static ServiceManager serviceManager() {
        try {
            Class<?> locatorClass = Class.forName("app.di.ServiceLocator");
            Object locator = locatorClass.getMethod("getInstance").invoke(null);
            if (locator == null) {
                return null;
            }
            Method getter = locatorClass.getMethod("getServiceManager");
            return (ServiceManager) getter.invoke(locator);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // No locator class, or a provider not assigned yet (its lateinit read throws).
            return null;
        }
    }

    // The current service, under the names its callers use.

    public static Service current() {
        ServiceManager manager = serviceManager();
        return manager == null ? null : manager.getCurrentService();
    }

    public static Service currentService() {
        return current();
    }

    public static Service getCurrent() {
        return current();
    }

    public static Service getService() {
        return current();
    }

    public static Service get() {
        return current();
    }

    public static Service getInstance() {
        return current();
    }

    public static Service getCurrentService() {
        return current();
    }

    // The default service, for callers that fall back to the app's own account.

    public static Service getDefaultService() {
        ServiceManager manager = serviceManager();
        return manager == null ? null : manager.getDefaultService();
    }

    public static Service getDefault() {
        return getDefaultService();
    }

    public static Service defaultService() {
        return getDefaultService();
    }

    /**
     * The default service, for objects created without a service of their own (an empty
     * GetIssuesResponse).
     */
    public static Service create() {
        return getDefaultService();
    }
}
