package app.di4

/**
 * The content graph's module: the API service, Gson and featured content providers are built on
 * it. It holds no state.
 */
class ContentModule
