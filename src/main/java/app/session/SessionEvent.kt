package app.session

/**
 * Something that happened to the user's session (signed out elsewhere, session expired) that the
 * user is told of by a notification; posted on the event bus.
 */
class SessionEvent(val title: String, val message: String)
