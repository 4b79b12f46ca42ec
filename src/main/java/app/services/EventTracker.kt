package app.services

/**
 * Sends the app's events to the analytics.
 */
class EventTracker
