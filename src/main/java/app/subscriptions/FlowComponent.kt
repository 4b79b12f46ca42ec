package app.subscriptions

import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** The article flows' graph: the flow router takes its view models from it. */
interface FlowComponent {

    object Holder {
        @JvmStatic
        var component: FlowComponent = FlowComponentImpl()
    }
}

class FlowComponentImpl : FlowComponent {
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider { ScreenViewModelFactory() }
}
