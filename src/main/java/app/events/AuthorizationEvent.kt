package app.events

import com.evsanor.android.core.Service

/**
 * Posted on the event bus once a service is registered and authorized on this device. [request] is
 * the request that waited for this authorization (ServiceManager.pendingRequest), or null.
 */
class AuthorizationEvent(@JvmField val service: Service, @JvmField val request: Any?)
