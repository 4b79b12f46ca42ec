package app.events

/** Posted when a service's subscription state has been loaded anew (ServiceReadyHandler). */
class SubscriptionUpdatedEvent
