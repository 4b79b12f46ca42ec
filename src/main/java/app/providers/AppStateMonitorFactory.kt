/*
 * Builds a new AppStateMonitor on each get() from a context provider and a service manager
 * provider.
 */
package app.providers

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import com.evsanor.android.core.ServiceManager

/**
 * The app state monitor.
 */
class AppStateMonitorFactory(
    private val context: Provider<*>,
    private val serviceManager: Provider<*>
) : Factory<AppStateMonitor> {

    override fun get(): AppStateMonitor {
        // The providers are untyped, so a value of another type makes these casts throw
        // ClassCastException.
        val contextValue = context.get() as Context
        val serviceManagerValue = serviceManager.get() as ServiceManager
        return AppStateMonitor(contextValue, serviceManagerValue)
    }
}
