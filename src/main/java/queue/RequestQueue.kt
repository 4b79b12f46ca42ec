package queue

/**
 * The app's queue of requests to its server. The app graph hands it out as its request queue
 * (getRequestQueue: the shared ConfigClient) and the start-up gives the service locator one.
 */
open class RequestQueue
