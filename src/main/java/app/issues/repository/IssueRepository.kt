package app.issues.repository

import app.data.DataMapper
import app.issues.IssuesDataSource
import app.issues.mapping.ArticleNodeMapper
import app.issues.mapping.IssueNodeMapper
import app.issues.mapping.PageNodeMapper

/**
 * The issues of publications as the server gives them, mapped to the app's models.
 */
class IssueRepository(
    val dataSource: IssuesDataSource,
    val dataMapper: DataMapper,
    val issueMapper: IssueNodeMapper,
    val pageMapper: PageNodeMapper,
    val articleMapper: ArticleNodeMapper
)
