package interests

/**
 * A reader interest (a topic stories are grouped by) as the search lists it: its [id] and the
 * [title] shown on its card. Two interests are the same when both are.
 */
data class Interest(val id: String, val title: String)
