package app.downloading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;
import android.net.Uri;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.di.ServiceLocator;
import app.downloadevents.DownloadEvent2;
import app.dradavo.MyLibraryItem;
import app.mylibrary.MyLibraryController;
import backend.BackendServer;
import bus.EventBus;
import testing.AppStart;

/**
 * A download that meets the server down ends in the downloader's error path (its failure
 * event, the issue left incomplete in My Library) and is retried once the network comes back
 * with the server up.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServerDownTest {

    @Rule
    public final AppStart appStart = new AppStart();

    /** The test's listener of the download events, which must not outlive it. */
    private io.reactivex.disposables.Disposable failureEvents;

    @After
    public void stopListening() {
        if (failureEvents != null) failureEvents.dispose();
    }

    @Test
    public void aDownloadWithTheServerDownFailsAndIsRetried() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        Publication publication = appStart.catalogPublication(main, "9002");
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-09");
        List<Throwable> failures = Collections.synchronizedList(new ArrayList<>());
        failureEvents = EventBus.instance.listen(DownloadEvent2.class).subscribe(e -> { if (e.error != null) failures.add(e.error); });

        // ordered while the network is away, the issue waits in My Library
        AppStart.network(false);
        settle(10);
        new MyLibraryController(main).openNewspaper(publication, date, service, 1, true, false, false);
        MyLibraryItem[] item = new MyLibraryItem[1];
        settle(() -> (item[0] = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date)) != null, 100);
        assertNotNull(appStart.server.requests.toString(), item[0]);

        // the network is back but the server is down: the licence cannot be fetched, the download
        // ends with its failure event and the issue stays in My Library, not complete
        appStart.server.stop();
        AppStart.network(true);
        settle(() -> !failures.isEmpty(), 200);
        settle(20);
        assertTrue(failures.toString(), failures.size() > 0 && failures.get(0).getMessage().startsWith("no download URLs"));
        assertFalse(item[0].isComplete());
        assertTrue(ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date) != null);

        // the server is up again: the next time the network comes back the download is retried
        appStart.server = BackendServer.start(Uri.parse(context.getString(R.string.server_path)).getPort(), new File(BackendServer.DEFAULT_DATA));
        AppStart.network(false);
        settle(10);
        AppStart.network(true);
        settle(() -> item[0].isComplete(), 600);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET license/90022026120900000001"));
        assertTrue(item[0].isComplete());
        controller.pause().stop().destroy();
    }

    @Test
    public void anOlderIssueOrderedOffWifiWithDownloadsAllowedDownloadsAsActiveNotQueued() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        Publication publication = appStart.catalogPublication(main, "9002");
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-09");
        // the device is on a mobile connection and downloads are not wifi-only: nothing waits for wifi
        assertFalse(app.ui2.NetworkUtils.isOnWifi() || ServiceLocator.getInstance().getUserSettings().isWifiOnly());
        new MyLibraryController(main).openNewspaper(publication, date, service, 1, true, false, false);
        MyLibraryItem[] item = new MyLibraryItem[1];
        settle(() -> (item[0] = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date)) != null && item[0].isComplete(), 600);
        assertTrue(appStart.server.requests.toString(), item[0] != null && item[0].isComplete());
        assertFalse("downloaded, not left queued for wifi", item[0].isQueued());
        controller.pause().stop().destroy();
    }
}
