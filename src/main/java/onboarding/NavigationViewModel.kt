package onboarding

import accounts.onboarding.EmailConsentViewModel
import app.analytics3.CompositeAnalyticsTracker
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/** The e-mail consent screen's view model, a new one per call on the graph's services and tracker. */
class NavigationViewModel(
    private val serviceManager: Provider<*>,
    private val analyticsTracker: Provider<*>
) : Factory<EmailConsentViewModel> {

    override fun get(): EmailConsentViewModel =
        EmailConsentViewModel(analyticsTracker.get() as CompositeAnalyticsTracker, serviceManager.get() as ServiceManager)
}
