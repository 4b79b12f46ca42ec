package radio.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator
import app.di.modules.RadioModule
import app.di.modules.RadioServiceContextFactory
import app.stats.ReadingMapHelper
import javax.inject.Provider
import radio.RadioViewModel

/** The radio screen's graph. [Holder.instance]: the app's one, made from the app's context on first use. */
interface RadioComponent {
    object Holder {
        private var component: RadioComponent? = null

        @JvmStatic
        val instance: RadioComponent?
            get() = component ?: RadioComponentImpl(ServiceLocator.getInstance().appContext).also { component = it }
    }
}

/**
 * Builds the radio screen's view model: a browser connected to the radio service (RadioModule's
 * RadioServiceContextFactory), the app's services and a new listening-time helper.
 */
class RadioComponentImpl(context: Context) : RadioComponent {
    private val contextProvider = app.di.modules.RadioComponent.ContextProvider { context }
    private val browserFactory = RadioServiceContextFactory(RadioModule(), contextProvider)

    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RadioViewModel(browserFactory.get(), ServiceLocator.getInstance().serviceManager, ReadingMapHelper()) as T
        }
    }
}
