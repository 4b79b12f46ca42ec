package app.injection

import androidx.lifecycle.ViewModelProvider
import app.subscriptions.LocatorCoreComponent
import app.subscriptions.ScreenViewModelFactory
import javax.inject.Provider

/** The payment options screen's graph: its view models and the store's product texts. */
interface PaymentComponent {

    companion object {
        @JvmStatic
        var component: PaymentComponent = PaymentComponentImpl()
    }
}

class PaymentComponentImpl : PaymentComponent {
    val viewModelProviderFactory: Provider<ViewModelProvider.Factory> = Provider { ScreenViewModelFactory() }
    val coreComponent = LocatorCoreComponent()
}
