/*
 * Downloads two issues of publication 9002 through MyLibraryController. My Library's menu then
 * sets the clean-up to keep one issue, and the test checks which dates stay in the library
 * catalog. The older and newer dates are fields shared by both tests and the helpers. downloadBoth
 * must run before any clean-up, and the second test first marks both issues with the edit
 * toolbar's Keep. cleanUpKeepingOne finds the Clean up row by its text in the popup menu and picks
 * the dialog's item 1, which the first test confirms stores 1 as the auto clean-up value.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.ServiceLocator;
import app.dradavo.MyLibraryCatalog;
import app.mylibrary.MyLibraryController;
import testing.AppStart;

/**
 * My Library's menu, Clean up, keeps the number of back issues picked (the setting
 * "auto_cleanup", which the library's clean-up reads as the editions kept per publication): with two
 * downloaded issues of one title, keeping 1 deletes the older one and keeps the newer. Issues
 * selected and kept (the edit toolbar's Keep: prevent_cleanup) are left by the same clean-up.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryCleanupTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void cleanUpKeepsTheIssuesPicked() throws Exception {
        Main main = AppStart.launch().get();
        downloadBoth(main);
        MyLibraryCatalog library = ServiceLocator.getInstance().getMyLibraryCatalog();

        cleanUpKeepingOne(main);
        // Waits until the older issue leaves the catalog: the issue of 2026-12-02 goes and the one
        // of 2026-12-09 stays.
        settle(() -> library.findByIdAndDate("9002", older) == null, 100);

        assertEquals(1, ServiceLocator.getInstance().getUserSettings().getAutoCleanup());
        assertNull("the older issue is cleaned up", library.findByIdAndDate("9002", older));
        assertNotNull("the newer one is kept", library.findByIdAndDate("9002", newer));
    }

    @Test
    public void aKeptIssueStaysThroughCleanUp() throws Exception {
        Main main = AppStart.launch().get();
        downloadBoth(main);
        MyLibraryCatalog library = ServiceLocator.getInstance().getMyLibraryCatalog();

        // My Library: a long press selects one issue, a tap the other, the edit toolbar's Keep keeps both
        main.findViewById(R.id.tab_my_library).performClick();
        settle(20);
        RecyclerView list = main.findViewById(R.id.downloads_view);
        // Both issues must be bound as rows before selecting, so that children 0 and 1 are the two
        // issues.
        settle(() -> list.getChildCount() == 2, 50);
        // The long press starts the selection with the first row, and the tap on the second row
        // adds it.
        list.getChildAt(0).performLongClick();
        settle(5);
        list.getChildAt(1).performClick();
        settle(5);
        ViewGroup actions = main.findViewById(R.id.toolbar);
        // The Keep action is taken as the toolbar's child at index 2.
        assertTrue(actions.getChildAt(2).performClick());
        // Waits on the older issue's isTrial flag as the sign that Keep has taken effect.
        settle(() -> library.findByIdAndDate("9002", older).isTrial, 50);

        cleanUpKeepingOne(main);
        // Same wait as in the first test; here the older issue is expected to stay, and the
        // assertions below decide the result.
        settle(() -> library.findByIdAndDate("9002", older) == null, 100);

        assertNotNull("the kept issue is not cleaned up", library.findByIdAndDate("9002", older));
        assertNotNull(library.findByIdAndDate("9002", newer));
    }

    /**
     * Parsed when the test instance is made, before each test runs; date wraps the checked
     * ParseException because this field initializer cannot throw it.
     */
    private final Date older = date("2026-12-02"), newer = date("2026-12-09");

    /** Two issues of the free title, ordered as the order screen does and downloaded. */
    private void downloadBoth(Main main) throws Exception {
        Publication publication = appStart.catalogPublication(main, "9002");
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        MyLibraryController controller = new MyLibraryController(main);
        controller.openNewspaper(publication, older, service, 1, true, false, false);
        // A null from downloaded fails the test with the server's recorded requests as the
        // message.
        assertNotNull(appStart.server.requests.toString(), AppStart.downloaded("9002", older));
        controller.openNewspaper(publication, newer, service, 1, true, false, false);
        assertNotNull(appStart.server.requests.toString(), AppStart.downloaded("9002", newer));
    }

    /** My Library: its menu, Clean up, then the first number of back issues (1). */
    private static void cleanUpKeepingOne(Main main) throws Exception {
        main.findViewById(R.id.tab_my_library).performClick();
        settle(20);
        assertTrue(main.findViewById(R.id.menu).performClick());
        settle(5);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view may be the ListView itself or hold it further down.
        ListView rows = menu instanceof ListView ? (ListView) menu : findList(menu);
        String cleanUp = main.getString(R.string.pref_cleanup);
        int position = 0;
        while (AppStart.findText(rows.getChildAt(position), cleanUp) == null) position++;
        // The found row view is passed, with its position used also as its id.
        rows.performItemClick(rows.getChildAt(position), position, position);
        settle(5);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 1, 1);
    }

    private static Date date(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (java.text.ParseException e) {
            // A day that does not parse as yyyy-MM-dd fails when the test instance is made.
            throw new IllegalArgumentException(e);
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
