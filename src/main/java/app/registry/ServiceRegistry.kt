package app.registry

/**
 * The registry of services that ServiceLocator keeps in its serviceRegistry field; no caller reads
 * anything from it yet.
 */
class ServiceRegistry
