package app.issues.mapping

/** Maps the server's get-issues answer to issues. */
class XmlNodeToGetIssuesMapper
