package app.ui2;

import android.app.NotificationChannel;

public final class DownloadChannelCreator {
    public static NotificationChannel createChannel(String name) {
        // Same ID that DownloadChannelFactory looks up; importance 2 is IMPORTANCE_LOW.
        return new NotificationChannel("com.evsanor.pressreader.android.channel_download", name, 2);
    }
}
