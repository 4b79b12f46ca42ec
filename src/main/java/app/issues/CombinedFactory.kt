package app.issues

import app.connectivity.ConnectivityHelper
import app.core.AuthenticationService
import app.di.ContextModule
import app.requests.RequestHelper
import dagger.internal.Factory
import javax.inject.Provider

/**
 * One factory for two bindings of the issues graph, told apart by what it is built on: on the
 * context module and the authentication it gives the account's content access; on the request
 * helper and the connectivity helper it gives the issues' server data source.
 */
class CombinedFactory(private val first: Any, private val second: Provider<*>) : Factory<Any> {

    override fun get(): Any {
        return if (first is ContextModule) {
            ContentAccess(first.context, second.get() as AuthenticationService)
        } else {
            val requestHelper = (first as Provider<*>).get() as RequestHelper
            IssuesDataSource(requestHelper, second.get() as ConnectivityHelper)
        }
    }
}
