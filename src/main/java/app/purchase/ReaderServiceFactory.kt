package app.purchase

import android.content.Context
import app.di.ContextModule
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/** The reader service on the app's context and the graph's service manager, one per call. */
class ReaderServiceFactory(
    private val module: ContextModule,
    private val context: Provider<*>,
    private val serviceManager: Provider<*>
) : Factory<ReaderService> {

    override fun get(): ReaderService = ReaderService(context.get() as Context, serviceManager.get() as ServiceManager)
}
