package app.subscriptions

import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** The article flows' graph: the flow router and its flows (the similar stories) take their view models from it. */
interface FlowComponent {

    /** The factory of the flows' view models. */
    fun viewModelFactory(): ViewModelProvider.Factory

    object Holder {
        @JvmStatic
        var component: FlowComponent = FlowComponentImpl()
    }

    companion object {
        /** The graph in use (the holder's). */
        val component: FlowComponent
            get() = Holder.component
    }
}

class FlowComponentImpl : FlowComponent {
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider { ScreenViewModelFactory() }

    override fun viewModelFactory(): ViewModelProvider.Factory = viewModelFactoryProvider.get()
}
