/*
 * Checks that once the app has started and the download service exists, posting a QueuedItemHolder
 * on the event bus ends in exactly one notification, on the download channel, whose title names
 * the queued issue. The test waits for the start's get-user-info request before it creates the
 * service, then polls the NotificationManager shadow for up to 50 settle rounds.
 */
package app.downloading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evsanor.android.core.downloading.DownloadService;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.dradavo.MyLibraryItem;
import app.ui2.DownloadChannelFactory;
import testing.AppStart;
import bus.EventBus;

/** An issue queued in My Library reaches the download service, which posts its notice on the download channel. */
@RunWith(RobolectricTestRunner.class)
public class IssueNotificationTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void aQueuedIssueIsAnnouncedOnTheDownloadChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppStart.launch();
        // The service is built only after the start's get-user-info request has reached the
        // backend, so the app's start-up work is already under way.
        AppStart.settle(() -> appStart.server.requests.contains("POST xml/get-user-info"), 60);
        // the system creates the app's download service (My Library binds it)
        Robolectric.buildService(DownloadService.class).create();

        MyLibraryItem item = new MyLibraryItem();
        item.issueCode = "900120261216";
        item.title = "Morning Ledger";
        // The item carries only an issue code and a title; the title "Morning Ledger" is what the
        // assertion at the end looks for in the notice.
        EventBus.INSTANCE.post(new QueuedItemHolder(item));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        AppStart.settle(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 50);

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Fails if the queued item yields more than one notification, or if anything else posts
        // one during the test.
        assertEquals(1, posted.size());
        Notification notice = posted.get(0);
        // The expected id comes from DownloadChannelFactory for the same manager, so the test
        // holds whatever id that factory uses.
        assertEquals(DownloadChannelFactory.getChannel(manager).getId(), notice.getChannelId());
        assertEquals(context.getString(R.string.auto_download_issue_available, "Morning Ledger"),
                notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
