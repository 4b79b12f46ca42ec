package app.ui2;

import android.app.NotificationChannel;

public final class DefaultChannelFactory {
    public static NotificationChannel createChannel(String name) {
        // Importance 3 is IMPORTANCE_DEFAULT: makes sound, no heads-up.
        return new NotificationChannel("com.evsanor.pressreader.android.channel", name, 3);
    }
}
