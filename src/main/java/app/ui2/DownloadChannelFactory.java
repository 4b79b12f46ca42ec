/*
 * Looks up the registered download channel by its ID; the manager returns null when it does not
 * exist.
 */
package app.ui2;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class DownloadChannelFactory {
    public static NotificationChannel getChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.evsanor.pressreader.android.channel_download");
    }
}
