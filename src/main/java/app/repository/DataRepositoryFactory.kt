/*
 * Builds a DataRepository on each get() from the context, ContextHelper and service manager that
 * its three untyped providers supply, casting each value to the constructor's parameter type.
 */
package app.repository

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.providers.ContextHelper
import com.evsanor.android.core.ServiceManager

/**
 * The data repository.
 */
class DataRepositoryFactory(
    private val context: Provider<*>,
    private val generalInfo: Provider<*>,
    private val serviceManager: Provider<*>
) : Factory<DataRepository> {

    override fun get(): DataRepository {
        val contextValue = context.get() as Context
        // The generalInfo provider must yield a ContextHelper; any other value fails this cast.
        val generalInfoValue = generalInfo.get() as ContextHelper
        val serviceManagerValue = serviceManager.get() as ServiceManager
        return DataRepository(contextValue, generalInfoValue, serviceManagerValue)
    }
}
