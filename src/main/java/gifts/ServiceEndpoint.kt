package gifts

/** Where the current service's API answers; the gifts' relative image paths are read from it. */
class ServiceEndpoint(@JvmField val baseUrl: String)
