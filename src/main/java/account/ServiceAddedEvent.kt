package account

import com.evsanor.android.core.Service

/** Posted on the event bus when an account ([service]) was added to the app's services. */
class ServiceAddedEvent(val service: Service)
