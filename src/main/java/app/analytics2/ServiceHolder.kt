/*
 * Gives ConfigFetcher the ServiceManager, from which it takes the service its request runs
 * against.
 */
package app.analytics2

import com.evsanor.android.core.ServiceManager

class ServiceHolder(val serviceManager: ServiceManager)
