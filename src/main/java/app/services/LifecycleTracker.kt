package app.services

/**
 * Follows the app's activities' life cycle for the analytics.
 */
class LifecycleTracker
