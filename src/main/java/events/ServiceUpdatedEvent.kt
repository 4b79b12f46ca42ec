package events

import com.evsanor.android.core.Service

/** Posted on the event bus when [service]'s account data changed on the server (name, activation …). */
class ServiceUpdatedEvent(val service: Service)
