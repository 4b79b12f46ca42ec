/*
 * Builds the high-importance notification channel for breaking news, labelled with the given name.
 */
package app.ui2;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class BreakingNewsChannelCreator {
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("com.evsanor.pressreader.android.channel_breaking_news", name, NotificationManager.IMPORTANCE_HIGH);
    }
}
