package app.di

import app.remote.MyLibraryRemoteDataSource
import com.google.gson.Gson
import com.evsanor.android.core.ServiceManager

class RemoteDataSourceProvider(val module: BuildFlags,
                               serviceManagerProvider: uu.d_2<ServiceManager>,
                               gsonProvider: uu.d_2<Gson>) : uu.d_2<MyLibraryRemoteDataSource> {
    val serviceManagerProvider: gw.a_2<ServiceManager> = serviceManagerProvider
    val gsonProvider: gw.a_2<Gson> = gsonProvider

    /**
     * ServiceManager and Gson are resolved on each call, and a new data source is built every
     * time; nothing is reused between calls.
     */
    override fun get(): MyLibraryRemoteDataSource {
        val serviceManager = serviceManagerProvider.get()
        val gson = gsonProvider.get()
        return MyLibraryRemoteDataSource(serviceManager, gson)
    }
}
