/*
 * Builds the low-importance notification channel for radio, labelled with the given name.
 */
package app.ui2;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class RadioChannelFactory {
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("com.evsanor.pressreader.android.channel_radio", name, NotificationManager.IMPORTANCE_LOW);
    }
}
