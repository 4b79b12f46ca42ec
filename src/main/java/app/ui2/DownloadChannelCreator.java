/*
 * Builds the low-importance notification channel for downloads, labelled with the given name.
 */
package app.ui2;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class DownloadChannelCreator {
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("com.evsanor.pressreader.android.channel_download", name, NotificationManager.IMPORTANCE_LOW);
    }
}
