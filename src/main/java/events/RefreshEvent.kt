package events

/**
 * Posted on the event bus when the user's content should be reloaded (bundles, purchases, books).
 */
class RefreshEvent
