package app.kym

import com.evsanor.android.core.ServiceManager

/**
 * The "know your market" service of the active account: the home router and the web link extender
 * reach the account's service through it.
 */
class KymService(val serviceManager: ServiceManager)
