package app.di2

/**
 * The module of the network graph: the factories of this package (Gson, the ApiClient and the
 * services created from it) take it as their module. It holds no state of its own.
 */
class PrimitiveBoxes
