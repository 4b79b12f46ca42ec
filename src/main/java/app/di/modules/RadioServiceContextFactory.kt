package app.di.modules

import android.content.ComponentName
import android.content.Context
import com.evsanor.android.radio.v2.service.RadioService
import javax.inject.Provider as a_2
import app.media.MediaBrowserModel
import dagger.internal.Factory as d_2

class RadioServiceContextFactory(private val module: RadioModule, contextProvider: RadioComponent.ContextProvider) : d_2<MediaBrowserModel> {
    private val contextProvider: a_2<Context> = contextProvider

    override fun get(): MediaBrowserModel {
        val context = contextProvider.get()
        // Each call builds a new model. Its component names RadioService in the package of the
        // supplied context.
        return MediaBrowserModel(context, ComponentName(context, RadioService::class.java))
    }
}
