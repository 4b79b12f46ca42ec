package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.oem.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;
import app.mylibrary.MyLibraryController;
import testing.AppStart;

/**
 * The network goes down and comes back as the system tells it (its connectivity broadcast, which the app's
 * NetworkChangeReceiver passes on): an issue ordered while offline comes into My Library but waits, and the
 * download service starts it again once the network is back, until it is complete.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void anIssueOrderedOfflineIsDownloadedOnceTheNetworkIsBack() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        Publication publication = appStart.catalogPublication(main, "9002");
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-09");

        // offline: the ordered issue comes into My Library and waits
        AppStart.network(false);
        settle(10);
        new MyLibraryController(main).openNewspaper(publication, date, service, 1, true, false, false);
        MyLibraryItem[] item = new MyLibraryItem[1];
        settle(() -> (item[0] = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date)) != null, 100);
        settle(30);
        assertNotNull(appStart.server.requests.toString(), item[0]);
        assertFalse(item[0].isComplete());
        assertFalse(appStart.server.requests.contains("GET license/90022026120900000001"));

        // the network is back: the download service retries it
        AppStart.network(true);
        // read from the library each time: a reload of My Library makes its items again from the database
        settle(() -> (item[0] = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date)) != null && item[0].isComplete(), 600);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET license/90022026120900000001"));
        assertTrue(item[0] != null && item[0].isComplete());
        controller.pause().stop().destroy();
    }
}
