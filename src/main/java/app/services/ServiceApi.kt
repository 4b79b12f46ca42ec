package app.services

/**
 * The Retrofit interface of the services endpoint of the online-services API; the network graph
 * creates it from its ApiClient. No call of it is made yet.
 */
interface ServiceApi
