/*
 * Two static helpers for Android background work: one looks up a notification channel by a fixed
 * id, the other sets a JobInfo.Builder's storage-not-low requirement.
 */
package analytics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;

public final class JobNotifications {
    public static NotificationChannel getDownloadChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.example.app.android.channel");
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }
}
