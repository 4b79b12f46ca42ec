/*
 * Fills the order screen's injected fields from the service locator's app-wide objects and a new
 * ScreenViewModelFactory; the companion's settable component lets callers replace the graph in
 * use.
 */
package app.subscriptions

import app.di.ServiceLocator
import com.evsanor.android.ui.OrderFragment

/** The order screen's graph: it fills the screen's injected fields. */
interface PublicationsComponent {

    fun inject(fragment: OrderFragment)

    companion object {
        @JvmStatic
        var component: PublicationsComponent = PublicationsComponentImpl()
    }
}

class PublicationsComponentImpl : PublicationsComponent {

    override fun inject(fragment: OrderFragment) {
        // The locator is read on each inject call, so a fragment gets whatever objects it holds at
        // that moment.
        val locator = ServiceLocator.getInstance()
        fragment.viewModelProvider = ScreenViewModelFactory()
        fragment.settings = locator.dialogFactory
        fragment.mirovikController = locator.mirovikController
        fragment.locationService = locator.getUserSettings()
        fragment.appConfiguration = locator.appConfig
    }
}
