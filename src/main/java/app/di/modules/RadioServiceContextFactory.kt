/*
 * Dagger factory that produces a new MediaBrowserModel on each get(), from the provided Context
 * and a ComponentName for RadioService in that context's package.
 */
package app.di.modules

import android.content.ComponentName
import android.content.Context
import com.evsanor.android.radio.v2.service.RadioService
import javax.inject.Provider
import app.media.MediaBrowserModel
import dagger.internal.Factory

class RadioServiceContextFactory(private val module: RadioModule, contextProvider: RadioComponent.ContextProvider) : Factory<MediaBrowserModel> {
    /**
     * Stored as a Provider<Context> and queried again on every get().
     */
    private val contextProvider: Provider<Context> = contextProvider

    override fun get(): MediaBrowserModel {
        val context = contextProvider.get()
        return MediaBrowserModel(context, ComponentName(context, RadioService::class.java))
    }
}
