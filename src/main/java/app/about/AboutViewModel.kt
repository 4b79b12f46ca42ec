package app.about

import androidx.lifecycle.ViewModel
import app.providers.AppConfiguration
import app.providers.ContextHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The about screen: the app's configuration (its links) and the installed version as the state,
 * and the link to open after a click as a one-off event.
 */
class AboutViewModel(
    contextHelper: ContextHelper,
    appConfiguration: AppConfiguration
) : ViewModel() {

    private val stateFlow = MutableStateFlow<AboutState>(
        AboutState.ConfigurationState(appConfiguration, contextHelper.saveVersionName)
    )

    /** The configuration and version, from the start. */
    val state: StateFlow<AboutState> = stateFlow

    private val linkFlow = MutableSharedFlow<AboutLinkEvent>(extraBufferCapacity = 1)

    /** The link to open (OpenUrl), or Empty when the screen is left with none. */
    val linkEvents: SharedFlow<AboutLinkEvent> = linkFlow

    /** The logos take the theme's colour when the branding tints its logo. */
    val themed: Boolean = appConfiguration.branding.tintLogo

    fun onEvent(event: AboutEvent) {
        when (event) {
            is AboutEvent.OnUrlItemClicked -> linkFlow.tryEmit(AboutLinkEvent.OpenUrl(event.url))
            AboutEvent.NavigateBack -> linkFlow.tryEmit(AboutLinkEvent.Empty)
        }
    }
}
