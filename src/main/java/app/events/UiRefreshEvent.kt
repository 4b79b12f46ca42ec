package app.events

/**
 * Asks the screens to redraw what they show. ServiceLocator subscribes to it on the event bus
 * (bus.EventBus) when it starts; anyone may post it there.
 */
class UiRefreshEvent
