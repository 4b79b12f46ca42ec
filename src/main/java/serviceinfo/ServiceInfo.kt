package serviceinfo

/** The service a flow reads from, by the name the service manager knows it under. */
class ServiceInfo(val serviceName: String?)
