package app.dradavo

import app.di.ServiceLocator
import app.ui2.NetworkUtils

/**
 * The state a library item starts in. [state] is one of [IDLE], [LOADING] or [PAUSED].
 * It queues and stops the item's download with the download service as the document item
 * (library.item.MyLibraryDocumentItem) does for its own.
 */
class LibraryItemStateMachine(item: MyLibraryItem, @JvmField var state: Int) : ItemStateMachine(item) {

    /**
     * Clears the active bit; a running download is stopped first. The caller stores the flags
     * (setActive stores them before pausing).
     */
    override fun pause() {
        val flags = item.statusFlags
        if ((flags.get() and 0x2) != 0) {
            item.progressListener = null
            ServiceLocator.getInstance().downloadService.requestStop(item.rowId)
        }
        flags.set(flags.get() and 0x2.inv())
        state = PAUSED
    }

    /**
     * An item neither queued nor active, and incomplete (or [loading] set), is handed to the
     * download service: active (bit 0x2), or queued for wifi when a not-new issue is off wifi and
     * downloads are wifi-only.
     */
    override fun setLoading(loading: Boolean) {
        state = if (loading) LOADING else IDLE
        if (!item.isQueued() && !item.isActive() && (!item.isComplete() || loading)) {
            if (!item.isNewIssue && !NetworkUtils.isOnWifi() && ServiceLocator.getInstance().getUserSettings().isWifiOnly()) {
                item.setActive(true)
            } else {
                item.statusFlags.set(item.statusFlags.get() or 2)
            }
            ServiceLocator.getInstance().downloadService.requestStart(item.rowId)
        }
    }

    override fun isLoading(): Boolean = state == LOADING

    companion object {
        const val IDLE = 0
        const val LOADING = 1
        const val PAUSED = 2
    }
}
