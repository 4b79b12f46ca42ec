/*
 * Builds the general notification channel at default importance, labelled with the given name.
 */
package app.ui2;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class DefaultChannelFactory {
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("com.evsanor.pressreader.android.channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
