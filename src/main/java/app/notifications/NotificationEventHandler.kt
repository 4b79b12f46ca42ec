/*
 * Posts each session event the RxJava consumer receives as a notification on the general channel,
 * titled and worded from the event and dismissed on tap.
 */
package app.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.session.SessionEvent
import io.reactivex.functions.Consumer

/** Shows each session event as a notification on the general channel, one per event. */
class NotificationEventHandler(private val context: Context) : Consumer<SessionEvent> {

    override fun accept(event: SessionEvent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        val notification = NotificationCompat.Builder(context, NotificationChannels.generalChannelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(event.title)
            .setContentText(event.message)
            .setAutoCancel(true)
            .build()
        // Events with equal hash codes share an id, so a later one replaces the earlier
        // notification.
        manager.notify(event.hashCode(), notification)
    }
}
