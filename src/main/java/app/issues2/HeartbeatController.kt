package app.issues2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Provider

/**
 * Keeps the days on which each client agent was active, to be sent as the "heartbeats" payload of
 * IssueRequestTask (kind 0). CallableTask records a heartbeat with the current agent; the payload
 * task reads the pending entries and prunes them, both under this controller's lock.
 */
class HeartbeatController(
    val logProvider: Provider<HeartbeatLog>,
    val configProvider: Provider<AgentSource>
) {

    /** The client agent string a heartbeat is recorded under. */
    fun interface AgentSource {
        fun snapshot(): String
    }

    /** The days (yyyy-MM-dd, UTC-free local date) one agent was active on. */
    class AgentHeartbeats(val agent: String, val dates: List<String>)

    /** Heartbeats recorded since the last prune, one day at most once per agent. */
    class HeartbeatLog {
        private val days = LinkedHashMap<String, LinkedHashSet<String>>()

        /** The entries not sent yet, one per agent. */
        val pending: List<AgentHeartbeats>
            get() = days.map { (agent, dates) -> AgentHeartbeats(agent, dates.toList()) }

        fun record(timeMillis: Long, agent: String) {
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timeMillis))
            days.getOrPut(agent) { LinkedHashSet() }.add(day)
        }

        /** Drops the entries once they have been taken for sending. */
        fun prune() {
            days.clear()
        }
    }
}
