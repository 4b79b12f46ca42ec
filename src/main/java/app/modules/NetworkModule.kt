package app.modules

/** The content graph's network module. It holds no state. */
class NetworkModule
