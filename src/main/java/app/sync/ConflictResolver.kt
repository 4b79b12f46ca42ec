package app.sync

import app.sessions.ConflictPolicy

/**
 * Decides what a sync does when the server's copy and the local copy of an item differ, by
 * [policy] (the start-up registers a merging one with the service locator's handlers).
 */
class ConflictResolver(val policy: ConflictPolicy)
