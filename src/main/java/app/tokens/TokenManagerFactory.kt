package app.tokens

import app.dradavo.MyLibraryCatalog
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * My Library on the graph's service manager, a new catalog per call; [kind] numbers the binding
 * (0, the only one the graph makes).
 */
class TokenManagerFactory(private val serviceManager: Provider<*>, private val kind: Int) : Factory<MyLibraryCatalog> {

    override fun get(): MyLibraryCatalog = MyLibraryCatalog(serviceManager.get() as ServiceManager)
}
