package app.oms

/** The OMS network module of the main navigation and OMS graphs. It holds no state. */
class OmsNetworkModule
