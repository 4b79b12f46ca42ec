package app.issues.mapping

/** Maps the server's access status answer to access statuses. */
class XmlNodeToIssueAccessStatusMapper
