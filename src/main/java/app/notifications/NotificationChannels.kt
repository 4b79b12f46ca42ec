package app.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.ui2.DefaultChannelFactory
import com.nacion2.xalokpaper2.R

/** The notification channels the app's own notices (session events) are posted on. */
object NotificationChannels {

    /** The id of the general channel (the one AppStartup creates too). */
    @JvmStatic
    val generalChannelId: String
        get() = DefaultChannelFactory.createChannel("").id

    /** Creates the general channel when it does not exist yet (API 26 on; before, none is needed). */
    @JvmStatic
    fun register(context: Context) {
        if (Build.VERSION.SDK_INT < 26) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        val channel = DefaultChannelFactory.createChannel(context.getString(R.string.general))
        if (manager.getNotificationChannel(channel.id) == null) {
            manager.createNotificationChannel(channel)
        }
    }
}
