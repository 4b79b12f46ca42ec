package app.settings

import androidx.lifecycle.ViewModel
import app.di.ServiceLocator
import com.nacion2.xalokpaper2.R
import kotlinx.coroutines.channels.Channel
import repository.DebugRepository
import repository.HotzoneRepository
import repository.SettingsRepository

/**
 * The settings screen's state: the stored choices and the start screens the user can pick from.
 */
class SettingsAllViewModel(val settingsRepository: SettingsRepository) : ViewModel() {

    /** Titles of the screens the app can open on, in the order the choice dialog lists them. */
    val titleResIds: List<Int> = listOf(R.string.navigation_my_library, R.string.local_store_title, R.string.my_publications)

    /** Days back issues can be kept, offered after "never" in the cleanup dialog. */
    val retentionDays = listOf(3, 7, 14, 30, 60)

    /** Times of the latest taps on the version row; three quick ones open the debug console (DebugTapLambda). */
    val items = mutableListOf<Long>()

    /** What the debug console's jobs change besides the settings (debug mode, the activation). */
    val debugRepository = DebugRepository()

    /** The hotspots switch's state. */
    val mirovikRepository = HotzoneRepository(ServiceLocator.getInstance().getUserSettings().preferences)

    /** The hotspots switch turned: the search is kept off (true) or on. */
    fun toggleMirovik(disabled: Boolean) {
        mirovikRepository.setEnabled(!disabled)
    }

    /** True while a debug job runs, false once it is done; only the latest is kept. */
    val eventChannel = Channel<Boolean>(Channel.CONFLATED)

    /** The downloaded issues, which the clear-data dialog can remove with the caches. */
    val contentStore = ContentStore()

    class ContentStore {
        /** Deletes every downloaded issue: its library entry, files and reading data. */
        fun clear() {
            val library = ServiceLocator.getInstance().getMyLibraryStore()
            for (item in library.getItemsCopy()) {
                library.removeItem(item, false)
                item.delete()
            }
        }
    }
}
