package app.events

import com.evsanor.android.core.Service

/**
 * Posted when [service] is no longer connected (its account was removed or signed out), so that
 * the state held for it is reset and asked for again.
 */
class ServiceDisconnectedEvent(val service: Service)
