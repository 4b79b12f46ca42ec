/*
 * Holds what the settings screen reads: the repositories, analytics, channels for one-time events
 * and dialogs, and toggle values. The toggles are read from the settings repository once, when the
 * view model is built. Click listeners reach the repositories through this object.
 */
package app.settings

import analytics.AnalyticsService
import androidx.lifecycle.ViewModel
import com.nacion2.xalokpaper2.R
import config.AppConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import repository.DebugRepository
import repository.HotzoneRepository
import repository.SettingsRepository

class SettingsViewModel(
    val settingsRepository: SettingsRepository,
    val analyticsService: AnalyticsService,
    val mirovikRepository: HotzoneRepository,
    val debugRepository: DebugRepository
) : ViewModel() {

    /**
     * Conflated, so only the latest unread event is kept and a newer one replaces it;
     * receiveAsFlow hands each event to a single collector.
     */
    val eventChannel = Channel<Event>(Channel.CONFLATED)
    val events = eventChannel.receiveAsFlow()

    /**
     * Conflated like eventChannel, so an unread dialog request is replaced by a newer one.
     */
    val dialogChannel = Channel<Dialog>(Channel.CONFLATED)
    val dialogs = dialogChannel.receiveAsFlow()

    val menuItems = mutableListOf<Any>()

    // Titles of the main navigation screens; "For you" is listed only when enabled
    val startScreenOptions: List<Int> = if (settingsRepository.isForYouEnabled()) {
        listOf(R.string.navigation_my_library, R.string.for_you, R.string.local_store_title, R.string.my_publications)
    } else {
        listOf(R.string.navigation_my_library, R.string.local_store_title, R.string.my_publications)
    }

    /**
     * These flags are snapshots taken at construction and do not follow later repository changes.
     */
    val autoDownloadEnabled = settingsRepository.isAutoDownloadEnabled()

    val wifiOnly = settingsRepository.isWifiOnly()

    // Periods in days offered for keeping back issues
    val retentionDays = listOf(3, 7, 14, 30, 60)

    val hotzonesEnabled = settingsRepository.isHotzonesEnabled()

    val pushEnabled = settingsRepository.isPushEnabled()

    val textViewFirst = settingsRepository.isTextViewFirst()

    val smartZoomEnabled = settingsRepository.isSmartZoomEnabled()

    val debugEnabled = AppConfig.debugEnabled

    fun trackEvent(event: String) {
        analyticsService.logEvent(event)
    }
}
