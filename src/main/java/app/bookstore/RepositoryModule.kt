package app.bookstore

import com.evsanor.android.core.ServiceManager
import com.google.gson.Gson
import dagger.internal.Factory
import datasource.BooksRemoteDataSource
import javax.inject.Provider

/**
 * The books catalog service's data source, a new one per call on the graph's service manager
 * (with its own Gson); the service API and the token source are the data source's to ask later.
 */
class RepositoryModule(
    private val serviceManager: Provider<*>,
    private val serviceApi: Provider<*>,
    private val tokens: Provider<*>
) : Factory<BooksRemoteDataSource> {

    override fun get(): BooksRemoteDataSource = BooksRemoteDataSource(serviceManager.get() as ServiceManager, Gson())
}
