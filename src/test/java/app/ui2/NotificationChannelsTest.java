/*
 * Checks the breaking-news notification channel that the application's start registers. It is
 * found with high importance, is gone once deleted, and is found again by id after
 * BreakingNewsChannelCreator makes a new one. Each check goes through the factory's lookup on the
 * manager, not through a kept reference.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {

    @Test
    public void appStartRegistersHeadsUpBreakingNewsChannel() {
        // The application's start (AppInitializer) registers the channels.
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel found = BreakingNewsChannelFactory.getChannel(manager);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, found.getImportance());

        // After deletion the lookup must return null, which shows it reads the manager's current
        // channels.
        manager.deleteNotificationChannel(found.getId());
        assertNull(BreakingNewsChannelFactory.getChannel(manager));
        NotificationChannel created = BreakingNewsChannelCreator.createChannel("Breaking news");
        manager.createNotificationChannel(created);
        assertEquals(created.getId(), BreakingNewsChannelFactory.getChannel(manager).getId());
        // the default channel is a different one, without heads-up
        NotificationChannel general = DefaultChannelFactory.createChannel("General");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, general.getImportance());
    }
}
