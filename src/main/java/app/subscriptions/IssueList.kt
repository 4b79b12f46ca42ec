package app.subscriptions

/**
 * The issues a catalog result holds, read only for how many there are (the hub's issue count).
 */
typealias IssueList = List<*>
