package elnolia

import androidx.lifecycle.ViewModel
import app.analytics3.CompositeAnalyticsTracker
import app.providers.AppConfiguration
import app.providers.ContextHelper
import app.providers.UserSettings
import com.evsanor.android.core.ServiceManager

/**
 * The view model of the ElnoLia window (the reader's popup over an article or a hot spot), on the
 * account graph's tracker, configuration, registration info, settings and services.
 */
class ElnoLiaViewModel(
    private val analyticsTracker: CompositeAnalyticsTracker,
    private val appConfiguration: AppConfiguration,
    private val contextHelper: ContextHelper,
    private val userSettings: UserSettings,
    private val serviceManager: ServiceManager,
) : ViewModel()
