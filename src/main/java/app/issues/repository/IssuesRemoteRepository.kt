package app.issues.repository

import app.issues.DqDataSource
import app.issues.mapping.XmlNodeToGetIssuesMapper
import app.issues.mapping.XmlNodeToIssueAccessStatusMapper

/** The issues and their access statuses from the server, mapped from its XML answers. */
class IssuesRemoteRepository(
    val dataSource: DqDataSource,
    val getIssuesMapper: XmlNodeToGetIssuesMapper,
    val accessStatusMapper: XmlNodeToIssueAccessStatusMapper
)
