package app.conflicts

import app.sessions.ConflictPolicy

/**
 * The service locator's handler that keeps the conflict [policy] the app's syncs follow (the
 * start-up registers Merge).
 */
class ConflictPolicyListener(val policy: ConflictPolicy)
