package accounts.onboarding

import app.di.ServiceLocator
import com.evsanor.android.core.Service

/**
 * Brings this account up to date after a sign-in changed it outside this object (an outside
 * provider linked it): the services are reloaded from the services table. Runs on the caller's
 * thread, which must not be the main thread. (Kept beside the sign-in screen, not in Service, which
 * would otherwise need the service locator.)
 */
fun Service.synchronize() {
    ServiceLocator.getInstance().serviceManager.refresh()
}
