/*
 * Builds a MyLibraryRemoteDataSource from the ServiceManager and the Gson instance supplied by its
 * two providers. Each get() resolves both and returns a new source, keeping nothing between calls.
 */
package app.di

import remote.MyLibraryRemoteDataSource
import com.google.gson.Gson
import com.evsanor.android.core.ServiceManager

class RemoteDataSourceProvider(val module: BuildFlags,
                               serviceManagerProvider: dagger.internal.Factory<ServiceManager>,
                               gsonProvider: dagger.internal.Factory<Gson>) : dagger.internal.Factory<MyLibraryRemoteDataSource> {
    val serviceManagerProvider: javax.inject.Provider<ServiceManager> = serviceManagerProvider
    val gsonProvider: javax.inject.Provider<Gson> = gsonProvider

    override fun get(): MyLibraryRemoteDataSource {
        val serviceManager = serviceManagerProvider.get()
        val gson = gsonProvider.get()
        return MyLibraryRemoteDataSource(serviceManager, gson)
    }
}
