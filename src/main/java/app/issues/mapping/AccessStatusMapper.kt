package app.issues.mapping

/**
 * Maps an access status node of the server's XML to an access status.
 */
class AccessStatusMapper
