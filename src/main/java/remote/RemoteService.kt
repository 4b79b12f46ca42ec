package remote

/**
 * The Retrofit interface of the search endpoint of the online-services API; the feature graph
 * creates it from its ApiClient. No call of it is made yet.
 */
interface RemoteService
