package app.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;
import testing.AppStart;

/**
 * An issue ordered as the order screen does (MyLibraryController.openNewspaper) is granted,
 * comes into My Library with the library's sync and is downloaded by DownloadService from the
 * stand-in's licence and files until it is complete; the My Library tab lists it from the library's
 * database, and deleting it there removes it with its files.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDownloadTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void anOrderedIssueIsDownloadedIntoMyLibrary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();

        // the reader opens the catalog, where the order screen is reached from
        Publication publication = appStart.catalogPublication(main, "9002");
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertNotNull("the catalog holds the free publication " + appStart.server.requests, publication);
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-09");
        new MyLibraryController(main).openNewspaper(publication, date, service, 1, true, false, false);

        MyLibraryItem item = AppStart.downloaded("9002", date);

        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST xml/get-issues"));
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET license/90022026120900000001"));
        assertNotNull("the issue is in My Library", item);
        assertTrue("complete: " + Integer.toHexString(item.statusFlags.get()) + " " + appStart.server.requests, item.isComplete());
        assertTrue(item.getPdfFile().length() > 0);

        // My Library lists it from its database; a long press selects it, Delete and Yes remove it
        // (a library refresh in between drops the selection, as on a phone: then it is done again)
        main.findViewById(R.id.tab_my_library).performClick();
        settle(() -> false, 20);
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.downloads_view);
        assertNotNull("My Library is shown", list);
        settle(() -> list.getChildCount() > 0, 50);
        assertEquals(1, list.getAdapter().getItemCount());
        File root = item.getRootDir(false);
        for (int attempt = 0; attempt < 3 && ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date) != null; attempt++) {
            settle(() -> list.getChildCount() > 0, 50);
            list.getChildAt(0).performLongClick();
            settle(() -> false, 5);
            android.view.ViewGroup actions = main.findViewById(R.id.toolbar);
            actions.getChildAt(1).performClick();
            settle(() -> false, 5);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }
            settle(() -> ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date) == null && filesGone(root), 150);
        }
        assertEquals(appStart.server.requests.toString(), null, ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date));
        assertTrue("its files are gone", filesGone(root));
    }

    /** No file is left under root (the clean-up's getIssueCacheDir may make an empty folder again). */
    private static boolean filesGone(File root) {
        File[] children = root.listFiles();
        if (children == null) return !root.isFile();
        for (File child : children) {
            if (!filesGone(child)) return false;
        }
        return true;
    }
}
