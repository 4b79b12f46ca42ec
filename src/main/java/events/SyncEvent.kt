package events

/**
 * Posted when a sync with the server has finished, so that lists built from synced data (the
 * publication sections, the session store) are built again.
 */
class SyncEvent
