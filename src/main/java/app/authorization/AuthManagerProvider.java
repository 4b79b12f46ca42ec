/*
 * Dagger factory that builds a new AuthorizationManager on each get() call. It takes four
 * providers: user settings, a context helper, the service manager and a session. The constructor
 * arguments are filled by position from the four fields, so their order here must match the
 * manager's constructor.
 */
package app.authorization;

import com.evsanor.android.core.ServiceManager;

import dagger.internal.Factory;

import app.subscriptions.SessionFactory;

import javax.inject.Provider;

import app.providers.ContextHelper;
import app.providers.UserSettings;

import sessions.Session;

public final class AuthManagerProvider implements Factory {

    public final Provider<UserSettings> userProvider;
    public final Provider<ContextHelper> sessionProvider;
    public final Provider<ServiceManager> serviceProvider;
    public final Provider<Session> deviceProvider;

    public AuthManagerProvider(Factory userProvider,
                               Factory sessionProvider,
                               Factory serviceProvider,
                               SessionFactory deviceProvider) {
        this.userProvider = userProvider;
        this.sessionProvider = sessionProvider;
        this.serviceProvider = serviceProvider;
        // The session factory is stored through an unchecked cast; its get() must return a
        // Session, or get() below fails.
        this.deviceProvider = (Provider<Session>) (Provider) deviceProvider;
    }

    @Override
    public final Object get() {
        UserSettings userComponent = userProvider.get();
        ContextHelper sessionComponent = sessionProvider.get();
        ServiceManager serviceManagerComponent = serviceProvider.get();
        Session deviceComponent = deviceProvider.get();
        return new AuthorizationManager(userComponent,
                sessionComponent,
                serviceManagerComponent,
                deviceComponent);
    }
}
