package queue

/**
 * The app's queue of requests to its server. The app graph hands it out as its request queue
 * (getRequestQueue: the shared ConfigClient) and the start-up gives the service locator one.
 * Requests made while offline wait in it ([insert], [update], [find]) under their queue id.
 */
open class RequestQueue {
    companion object {
        private val queued = LinkedHashMap<Long, Pair<com.evsanor.android.core.Service?, requests.PendingRequest>>()
        private var nextId = 1L

        /** Queues [request] for [service]; its queue id is the result. */
        @JvmStatic
        @Synchronized
        fun insert(service: com.evsanor.android.core.Service?, request: requests.PendingRequest): Long {
            val id = nextId++
            request.id = id
            queued[id] = Pair(service, request)
            return id
        }

        /** The queued request for [service] equal to [request] (the same request made again), or null. */
        @JvmStatic
        @Synchronized
        fun find(service: com.evsanor.android.core.Service?, request: requests.PendingRequest): requests.PendingRequest? =
            queued.values.firstOrNull { it.first == service && it.second == request }?.second

        /** [request] takes the place of the queued one with [id] (keeping its service when none is given). */
        @JvmStatic
        @Synchronized
        fun update(service: com.evsanor.android.core.Service?, request: requests.PendingRequest, id: Long): Long {
            request.id = id
            queued[id] = Pair(service ?: queued[id]?.first, request)
            return id
        }
    }
}
