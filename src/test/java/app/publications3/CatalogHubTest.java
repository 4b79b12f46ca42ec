package app.publications3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** J17: the Catalog tab lists the publications of the catalog the server serves. */
@RunWith(RobolectricTestRunner.class)
public class CatalogHubTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = Uri.parse(context.getString(R.string.server_path)).getPort();
        server = BackendServer.start(port, new File(BackendServer.DEFAULT_DATA));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void catalogTabListsThePublications() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // the catalog is loaded once its titles are in the local store
        for (int i = 0; i < 200 && app.di.ServiceLocator.getInstance().getLocalStore().getPublication(null, "9003") == null; i++) {
            settle();
        }
        assertTrue(main.findViewById(R.id.tab_local_store).performClick());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && !titles.contains("Goal Line"); i++) {
            settle();
            titles.clear();
            View list = main.findViewById(R.id.publications_list_view);
            if (list != null) collect(list, titles);
        }
        assertTrue(titles.toString(), titles.contains("Morning Ledger"));
        assertTrue(titles.toString(), titles.contains("Market Weekly"));
        assertTrue(titles.toString(), titles.contains("Goal Line"));
    }

    /** J17: the Country facet's popup narrows the list to the country picked. */
    @Test
    public void countryFacetNarrowsTheList() throws Exception {
        Main main = openCatalog();
        View countryButton = null;
        for (int i = 0; i < 100 && countryButton == null; i++) {
            settle();
            countryButton = findText(main.findViewById(R.id.publications_list_toolbar), "Country");
            if (countryButton != null && countryButton.getVisibility() != View.VISIBLE) countryButton = null;
        }
        assertTrue(countryButton != null && countryButton.performClick());
        settle();
        android.app.AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] countries = shadowOf(popup).getItems();
        int spain = java.util.Arrays.asList(countries).indexOf("Spain");
        assertTrue(java.util.Arrays.toString(countries), spain >= 0 && countries.length == 3);
        shadowOf(popup).clickOnItem(spain);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && (titles.isEmpty() || titles.contains("Morning Ledger")); i++) {
            settle();
            titles.clear();
            collect(main.findViewById(R.id.publications_list_view), titles);
        }
        assertTrue(titles.toString(), titles.contains("Goal Line"));
        assertFalse(titles.toString(), titles.contains("Morning Ledger"));
        assertFalse(titles.toString(), titles.contains("Market Weekly"));
    }

    private Main openCatalog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // the catalog is loaded once its titles are in the local store
        for (int i = 0; i < 200 && app.di.ServiceLocator.getInstance().getLocalStore().getPublication(null, "9003") == null; i++) {
            settle();
        }
        assertTrue(main.findViewById(R.id.tab_local_store).performClick());
        return main;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
