package app.catalog

import com.evsanor.android.core.ServiceManager

/**
 * Whether the reader may start a free trial, from the accounts the service manager holds. The
 * dependency graph hands one to the screens that offer a trial (the accounts screen among them).
 */
class TrialEligibilityService(val serviceManager: ServiceManager)
