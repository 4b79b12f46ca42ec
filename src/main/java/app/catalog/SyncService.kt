package app.catalog

import app.providers.AppConfiguration
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.exception.ResponseException

/**
 * Checks whether a service's server answers. ServiceReachability asks it once per group of
 * services sharing a server, and once with no service for the current server itself.
 */
class SyncService(private val configuration: AppConfiguration) {

    /**
     * Sends the "ping" transaction to [service]'s server (the current server for null), waiting at
     * most [timeout] ms to connect and as long for the answer. Any answer, even one with an error
     * status, means the server is reachable; a failure to connect or read means it is not.
     */
    fun ping(timeout: Int, service: Service?): Boolean {
        return try {
            IssueDatesRequest(PING, false).executeWithTimeouts(timeout, timeout, service, service?.ticket)
            true
        } catch (e: ResponseException) {
            true
        } catch (t: Throwable) {
            timber.log.Timber.tag(TAG).d("ping failed: %s", t.toString())
            false
        }
    }

    /**
     * Schedules the next library sync: after [delayMs] ms (at once for a negative delay) the lists
     * built from synced data are told to rebuild (a [events.SyncEvent]).
     */
    fun schedule(delayMs: Long) {
        android.os.Handler(android.os.Looper.getMainLooper())
            .postDelayed({ bus.EventBus.post(events.SyncEvent()) }, maxOf(0L, delayMs))
    }

    companion object {
        private const val TAG = "SyncService"
        private const val PING = "ping"
    }
}
