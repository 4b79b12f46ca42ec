package app.publications3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsanor.android.books.BookDetailsFragment;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.navigation.LoginFlowFactory;
import backend.BackendServer;
import testing.AppStart;

/**
 * The hub's search (SearchFragment, on the content router where the app keeps its catalog
 * screens; no screen of the start opens it yet): a word typed lists the books the books service
 * finds in the Books tab (a word none holds: the code's "nothing found" message), an emptied query
 * empties the tab, and a book tapped opens its details; with the server down, the search's error.
 */
@RunWith(RobolectricTestRunner.class)
public class HubSearchBooksTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void typedWordListsBooksAndOpensOne() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        EditText field = open(main);
        View pages = main.findViewById(R.id.view_pager);

        field.setText("zzz");
        String none = "Nothing found for \"zzz\"";
        settle(() -> findText(pages, none) != null, 100);
        assertNotNull(findText(pages, none));

        field.setText("tide");
        TextView[] book = new TextView[1];
        settle(() -> (book[0] = findText(pages, "The Tide Keeper")) != null, 100);
        assertNotNull(book[0]);
        assertNull(findText(pages, "Salt and Cedar"));
        // an emptied query drops the search (SearchQueryListener: clearSearch): the tab is emptied
        field.setText("");
        settle(() -> findText(pages, "The Tide Keeper") == null, 100);
        assertNull(findText(pages, "The Tide Keeper"));

        field.setText("tide");
        settle(() -> (book[0] = findText(pages, "The Tide Keeper")) != null, 100);
        assertTrue(((View) book[0].getParent()).performClick());
        settle(() -> main.getDialogRouterFragment().getTopBaseFragment() instanceof BookDetailsFragment, 100);
        assertTrue(String.valueOf(main.getDialogRouterFragment().getTopBaseFragment()),
                main.getDialogRouterFragment().getTopBaseFragment() instanceof BookDetailsFragment);
        controller.pause().stop().destroy();
    }

    /** With the server down, a word typed gets the code's "server could not be reached" in the Books tab. */
    @Test
    public void serverDownShowsTheBooksError() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        EditText field = open(main);
        appStart.server.stop();
        field.setText("tide");
        String error = main.getString(R.string.error_contacting_server);
        settle(() -> findText(main.findViewById(R.id.view_pager), error) != null, 150);
        assertNotNull(findText(main.findViewById(R.id.view_pager), error));
        appStart.server = BackendServer.start(Uri.parse(main.getString(R.string.server_path)).getPort(), new File(BackendServer.DEFAULT_DATA));
        controller.pause().stop().destroy();
    }

    /** The hub search shown on the content router, as the navigation shows its screens; its search field. */
    private static EditText open(Main main) throws InterruptedException {
        settle(60);
        LoginFlowFactory.ActivityAccessor.findContentRouter(main).replaceFragment(new SearchFragment());
        settle(() -> main.findViewById(R.id.view_pager) != null, 50);
        return main.findViewById(R.id.search_view).findViewById(R.id.et_search_view);
    }
}
