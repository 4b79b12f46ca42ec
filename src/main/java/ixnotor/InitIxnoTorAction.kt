/*
 * Ignores the event's contents and reapplies the periodic sync setting on every download event.
 */
package ixnotor

import android.content.Context
import events.DownloadEvent

class InitIxnoTorAction(
    val context: Context
) : (DownloadEvent) -> Unit {

    override fun invoke(event: DownloadEvent) {
        IxnoTorScheduler.scheduleSync(context)
    }
}
