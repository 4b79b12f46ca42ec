/*
 * Decides whether an item may start or pause, updates its status flags and hands off to subclasses
 * through onReady and onPaused.
 */
package app.dradavo

import app.di.ServiceLocator
import app.db2.MyLibraryItemDbAdapter
import app.ui2.NetworkUtils

abstract class ItemTask(val item: MyLibraryItem) {

    abstract fun onReady()

    abstract fun onPaused()

    fun tryStart(alreadyContinued: Boolean) {
        // Queued or active items never restart; a complete one restarts only when alreadyContinued
        // is true.
        if (item.isQueued() || item.isActive() || (item.isComplete() && !alreadyContinued)) {
            return
        }
        if (!item.isNewIssue && !NetworkUtils.isOnWifi() && ServiceLocator.getInstance().userSettings.downloadOverWifiOnly()) {
            item.activate()
        } else {
            item.statusFlags.set(item.statusFlags.get() or 2)
        }
        onReady()
    }

    fun pause() {
        if (!item.isActive()) {
            return
        }
        item.clearProgressListener()
        // Clearing bit 2 (and -3) is written to the database before onPaused runs.
        item.statusFlags.set(item.statusFlags.get() and -3)
        MyLibraryItemDbAdapter.updateState(item.statusFlags.get(), item.rowId)
        onPaused()
    }
}
