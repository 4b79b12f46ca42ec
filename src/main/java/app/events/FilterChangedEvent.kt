package app.events

/** Posted on the event bus when the catalog filter changed; a hub not opened yet reloads. */
class FilterChangedEvent
