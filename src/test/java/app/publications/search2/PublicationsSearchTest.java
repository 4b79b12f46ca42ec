package app.publications.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.evsanor.android.ui.OrderFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppStart;

/**
 * Home's search button opens the publications search; a word typed lists the catalog's
 * publications whose titles hold it (none: the code's message; an empty query hides the list), and a
 * tapped result opens its order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsSearchTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void typedWordListsMatchingPublicationsAndOpensOne() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        // the catalog is searched in its local store, filled by the catalog load
        settle(appStart::catalogLoaded, 400);
        assertTrue(main.findViewById(R.id.icon_search).performClick());
        settle(10);
        EditText field = main.findViewById(R.id.search_search).findViewById(R.id.et_search_view);
        // a word no title holds: the code's message with the query
        field.setText("zzz");
        String none = "No publications found for \"zzz\"";
        settle(() -> findText(main.findViewById(R.id.search_loading_status_view), none) != null, 100);
        assertNotNull(findText(main.findViewById(R.id.search_loading_status_view), none));
        field.setText("market");
        TextView[] result = new TextView[1];
        settle(() -> (result[0] = findText(main.findViewById(R.id.search_publications_view), "Market Weekly")) != null, 300);
        assertNotNull(result[0]);
        assertNull(findText(main.findViewById(R.id.search_publications_view), "Morning Ledger"));
        // an empty query drops the search (SearchQueryHandler3): the list is hidden until a word is typed again
        field.setText("");
        settle(() -> !main.findViewById(R.id.search_publications_view).isShown(), 100);
        assertFalse(main.findViewById(R.id.search_publications_view).isShown());
        field.setText("market");
        settle(() -> main.findViewById(R.id.search_publications_view).isShown()
                && (result[0] = findText(main.findViewById(R.id.search_publications_view), "Market Weekly")) != null, 300);

        assertTrue(result[0].performClick());
        settle(() -> main.getDialogRouterFragment().getTopBaseFragment() instanceof OrderFragment, 100);
        Fragment top = main.getDialogRouterFragment().getTopBaseFragment();
        assertTrue(String.valueOf(top), top instanceof OrderFragment);
        assertEquals("Market Weekly", ((Toolbar) top.requireView().findViewById(R.id.toolbar)).getTitle().toString());
        controller.pause().stop().destroy();
    }
}
