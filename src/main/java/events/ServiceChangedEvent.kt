package events

import com.evsanor.android.core.Service

/** Posted on the event bus when the app switched to another account: [service] is the new current one. */
class ServiceChangedEvent(val service: Service)
