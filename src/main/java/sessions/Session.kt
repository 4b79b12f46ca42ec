package sessions

import app.sessions.SessionFactory
import com.evsanor.android.core.Service

/**
 * The hand-over state between two accounts of this device. When a signed-in service is
 * deauthorized, AuthorizationManager keeps its access [token] here; when the next service
 * registers it becomes [to], and, if it is the primary service and a registered account, the kept
 * token is handed to every [targets] entry (through TokenForwarder), which carries the previous
 * account's data over to the new one.
 */
class Session {
    /** The access token of the account last deauthorized; null when there is none to hand over. */
    @Volatile
    var token: String? = null

    /** The service registered last: the account a kept token is handed to. */
    @Volatile
    lateinit var to: Service

    /** Those that take a kept token over to the new account; each gives a Completable of its work. */
    val targets: MutableList<SessionFactory> = java.util.concurrent.CopyOnWriteArrayList()
}
