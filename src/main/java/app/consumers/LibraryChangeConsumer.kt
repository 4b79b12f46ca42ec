package app.consumers

import app.ui2.NetworkUtils
import com.evsanor.android.core.downloading.DownloadService
import io.reactivex.functions.Consumer

/**
 * Reacts to My Library's library-changed event. Kind 1: the owner is the DownloadService, which
 * takes up the library's pending downloads again as it does when it starts (items added to the
 * library start loading when the connection allows).
 */
class LibraryChangeConsumer(private val kind: Int, private val owner: Any) : Consumer<Any?> {

    override fun accept(event: Any?) {
        when (kind) {
            1 -> (owner as DownloadService).startPendingDownloads(NetworkUtils.isInternetConnected())
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
