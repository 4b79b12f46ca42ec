/*
 * Drives the Catalog tab of the launched app against the server held by the AppStart rule.
 * openCatalog waits for the start's catalog load, taps the tab, then taps the hub's "Catalog" row,
 * and each test then polls the list it opens. The tests check the titles listed, the Country facet
 * narrowing them, that a tapped row puts an order screen titled with that publication on top of
 * the main router, and that the list opened a second time has as many hotspot listeners as the
 * first. The polling loops clear and collect the texts again on each pass because the list fills
 * after the tap.
 */
package app.publications3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.collect;
import static testing.AppStart.find;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evsanor.android.ui.OrderFragment;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import testing.AppStart;

/** The Catalog tab's hub opens the list of the publications of the catalog the server serves. */
@RunWith(RobolectricTestRunner.class)
public class CatalogHubTest {

    /**
     * A new AppStart for each test; its server field is what the other tests reach through
     * appStart.
     */
    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void catalogTabListsThePublications() throws Exception {
        Main main = openCatalog();
        List<String> titles = new ArrayList<>();
        // Polls up to 300 single settle steps and stops early once "Goal Line", the last title
        // checked, is seen. The list is cleared first on each pass, so it holds only the rows of
        // the latest pass, with nothing left over from earlier ones.
        for (int i = 0; i < 300 && !titles.contains("Goal Line"); i++) {
            settle(1);
            titles.clear();
            View list = main.findViewById(R.id.publications_list_view);
            // The list view is null until the list screen has made its view, so early passes may
            // collect nothing.
            if (list != null) collect(list, titles);
        }
        // These checks run even if the loop ran out of passes; the message prints whatever titles
        // were collected last.
        assertTrue(titles.toString(), titles.contains("Morning Ledger"));
        assertTrue(titles.toString(), titles.contains("Market Weekly"));
        assertTrue(titles.toString(), titles.contains("Goal Line"));
    }

    /** The Country facet's popup narrows the list to the country picked. */
    @Test
    public void countryFacetNarrowsTheList() throws Exception {
        Main main = openCatalog();
        View countryButton = null;
        for (int i = 0; i < 300 && countryButton == null; i++) {
            settle(1);
            countryButton = findText(main.findViewById(R.id.publications_list_toolbar), "Country");
            // A Country text that is found but not visible is set back to null, so the loop keeps
            // waiting until the facet can be tapped.
            if (countryButton != null && countryButton.getVisibility() != View.VISIBLE) countryButton = null;
        }
        assertTrue(countryButton != null && countryButton.performClick());
        settle(1);
        // The popup is the last AlertDialog that Robolectric recorded, the one the facet tap
        // showed.
        android.app.AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] countries = shadowOf(popup).getItems();
        int spain = java.util.Arrays.asList(countries).indexOf("Spain");
        // Exactly three countries are offered, Spain among them; the array is printed if this
        // fails.
        assertTrue(java.util.Arrays.toString(countries), spain >= 0 && countries.length == 3);
        shadowOf(popup).clickOnItem(spain);
        List<String> titles = new ArrayList<>();
        // Keeps polling while the list is empty or still holds "Morning Ledger". Before the pick
        // all three titles are shown and the loop goes on; once only "Goal Line" is left it stops.
        for (int i = 0; i < 300 && (titles.isEmpty() || titles.contains("Morning Ledger")); i++) {
            settle(1);
            titles.clear();
            collect(main.findViewById(R.id.publications_list_view), titles);
        }
        assertTrue(titles.toString(), titles.contains("Goal Line"));
        assertFalse(titles.toString(), titles.contains("Morning Ledger"));
        assertFalse(titles.toString(), titles.contains("Market Weekly"));
    }

    /** A tapped publication opens its order screen, with its title. */
    @Test
    public void tappedPublicationOpensItsOrderScreen() throws Exception {
        Main main = openCatalog();
        // A one-element array lets the lambda store the row it finds, since a local variable
        // captured by a lambda cannot be reassigned.
        TextView[] row = new TextView[1];
        settle(() -> (row[0] = findText(main.findViewById(R.id.publications_list_view), "Market Weekly")) != null, 300);
        assertTrue(row[0] != null && row[0].performClick());
        settle(() -> main.getRouterFragment().getTopBaseFragment() instanceof OrderFragment, 100);
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        assertTrue(String.valueOf(top), top instanceof OrderFragment);
        assertEquals("Market Weekly", ((Toolbar) top.requireView().findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** The list's hotspot listener lives as long as its view: its toolbar's back leaves it for the hub, the list opened again has one, not one more. */
    @Test
    public void listListensOnceEachTimeItOpens() throws Exception {
        Main main = openCatalog();
        // One listener count per opening: index 0 for the first, index 1 for the second.
        int[] listening = new int[2];
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                ((android.view.ViewGroup) main.findViewById(R.id.publications_list_toolbar)).getChildAt(0).performClick();
                settle(30);
                TextView[] section = new TextView[1];
                settle(() -> (section[0] = findText(main.findViewById(R.id.publications_hub_list), "Catalog")) != null, 300);
                assertTrue(section[0] != null && section[0].performClick());
            }
            // Counting starts only after rows are shown, plus ten settle steps, so the opening has
            // finished before the listeners are counted.
            settle(() -> findText(main.findViewById(R.id.publications_list_view), "Market Weekly") != null, 300);
            settle(10);
            listening[i] = app.mirovik.HotspotAccessTest.listeners(find(main.getSupportFragmentManager(), PublicationsListFragment.class).getMirovikController());
        }
        // Equal counts mean the first view's listener went away with its view. One that stayed
        // would make the second count one higher.
        assertEquals(listening[0], listening[1]);
    }

    /** The Catalog tab's hub, then its section's filter: the list of the whole catalog. */
    private Main openCatalog() throws Exception {
        Main main = AppStart.launch().get();
        // the start's catalog load has ended: its titles are in the local store
        settle(appStart::catalogLoaded, 400);
        assertTrue(main.findViewById(R.id.tab_local_store).performClick());
        TextView[] section = new TextView[1];
        settle(() -> (section[0] = findText(main.findViewById(R.id.publications_hub_list), "Catalog")) != null, 300);
        assertTrue(section[0] != null && section[0].performClick());
        // Returns as soon as the section is tapped; each caller waits for the rows it needs.
        return main;
    }
}
