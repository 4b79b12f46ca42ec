package events

import com.evsanor.android.core.Service

/**
 * Posted on the event bus when the user leaves the sign-in screen without signing in; service is
 * the current service at that moment (null when there is none).
 */
class CancelAuthorizationEvent(val service: Service?)
