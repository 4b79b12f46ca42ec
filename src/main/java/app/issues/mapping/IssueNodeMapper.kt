package app.issues.mapping

/**
 * Maps an issue node of the server's XML to an issue.
 */
class IssueNodeMapper
