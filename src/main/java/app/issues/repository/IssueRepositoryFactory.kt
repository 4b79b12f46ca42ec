/*
 * Builds a new IssueRepository on each get(). It asks its five untyped providers once each and
 * casts their values to the data source, the data mapper and the three node mappers.
 */
package app.issues.repository

import dagger.internal.Factory
import javax.inject.Provider
import app.data.DataMapper
import app.issues.IssuesDataSource
import app.issues.mapping.ArticleNodeMapper
import app.issues.mapping.IssueNodeMapper
import app.issues.mapping.PageNodeMapper

/**
 * The issue repository.
 */
class IssueRepositoryFactory(
    private val dataSource: Provider<*>,
    private val dataMapper: Provider<*>,
    private val issueMapper: Provider<*>,
    private val pageMapper: Provider<*>,
    private val articleMapper: Provider<*>
) : Factory<IssueRepository> {

    override fun get(): IssueRepository {
        val dataSourceValue = dataSource.get() as IssuesDataSource
        val dataMapperValue = dataMapper.get() as DataMapper
        val issueMapperValue = issueMapper.get() as IssueNodeMapper
        val pageMapperValue = pageMapper.get() as PageNodeMapper
        val articleMapperValue = articleMapper.get() as ArticleNodeMapper
        // Arguments go in constructor order; a failed cast throws ClassCastException, and no
        // repository is returned.
        return IssueRepository(dataSourceValue, dataMapperValue, issueMapperValue, pageMapperValue, articleMapperValue)
    }
}
