/*
 * Opens the Catalog tab's hub after the start's catalog load and checks the text its list shows.
 * texts polls the hub list until a given text appears, so the hub's section and its books row can
 * fill in after the tab tap. The first test also taps a publication and expects an order screen
 * with its title on the dialog router. The second turns the books switch off through
 * AppStart.withConfig for the run of its block. The third binds the books row again by hand with a
 * new size and measures a cover.
 */
package app.publications3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.collect;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.oem.Main;
import com.evsanor.android.publications.model.HubItemView;
import com.evsanor.android.publications.view.BooksRowView;
import com.evsanor.android.ui.OrderFragment;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import io.PublicationsAdapter;
import kotlin.Unit;
import testing.AppStart;

/**
 * The Catalog tab's hub lists the catalog's section with the served publications and the
 * books row with the served books; a publication opens its order screen. Without books (the brand's
 * switch off) there is no books row.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsHubTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void hubListsTheSectionAndTheBooksRow() throws Exception {
        Main main = openHub();
        // "Small Engines of Change" is the last book checked, so the wait ends once the books row
        // is filled.
        List<String> texts = texts(main, "Small Engines of Change");
        assertTrue(texts.toString(), texts.containsAll(List.of("Catalog", "Morning Ledger", "Market Weekly", "Goal Line")));
        assertTrue(texts.toString(), texts.containsAll(List.of("Books", "The Tide Keeper", "Salt and Cedar", "Small Engines of Change")));

        TextView cell = findText(main.findViewById(R.id.publications_hub_list), "Market Weekly");
        assertTrue(cell.performClick());
        // The order screen is looked for on the dialog router, not the main router.
        settle(() -> main.getDialogRouterFragment().getTopBaseFragment() instanceof OrderFragment, 100);
        OrderFragment order = (OrderFragment) main.getDialogRouterFragment().getTopBaseFragment();
        assertEquals("Market Weekly", ((Toolbar) order.requireView().findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** A brand without books (config_books_enabled off) gets no books row, though the server serves books. */
    @Test
    public void withoutBooksTheHubHasNoBooksRow() throws Exception {
        // The books config's "enabled" is false only while this block runs.
        AppStart.withConfig(ServiceLocator.getInstance().getAppConfig().books, "enabled", false, () -> {
            Main main = openHub();
            // Seeing "Goal Line" means the section is shown. The thirty further steps leave time
            // for a books row to show if one were coming, before the texts are collected again.
            texts(main, "Goal Line");
            settle(30);
            List<String> texts = new ArrayList<>();
            collect(main.findViewById(R.id.publications_hub_list), texts);
            assertTrue(texts.toString(), texts.contains("Goal Line"));
            assertFalse(texts.toString(), texts.contains("Books") || texts.contains("The Tide Keeper"));
        });
    }

    /** The hub's books row bound again as a standout row: its covers take the standout size. */
    @Test
    public void reboundBooksRowTakesTheNewSize() throws Exception {
        Main main = openHub();
        texts(main, "Small Engines of Change");
        RecyclerView list = main.findViewById(R.id.publications_hub_list);
        // Goes up three parents from the book's title to reach the row; this depends on how the
        // row's views are nested.
        BooksRowView row = (BooksRowView) findText(list, "The Tide Keeper").getParent().getParent().getParent();
        // Each Books item in the adapter is bound again with a 100 by 150 size and true for the
        // standout row.
        for (Object item : ((PublicationsAdapter) list.getAdapter()).getItems()) {
            if (item instanceof HubItemView.Books) row.bindBooks(new Point(100, 150), ((HubItemView.Books) item).getItems(), true, book -> Unit.INSTANCE, null);
        }
        settle(5);
        // The cover is taken as the first child of the title's parent.
        View cover = ((ViewGroup) findText(list, "The Tide Keeper").getParent()).getChildAt(0);
        // The expected 150 by 225 is one and a half times the 100 by 150 size passed to bindBooks.
        assertEquals(150, cover.getWidth());
        assertEquals(225, cover.getHeight());
    }

    private Main openHub() throws Exception {
        Main main = AppStart.launch().get();
        settle(appStart::catalogLoaded, 400);
        assertTrue(main.findViewById(R.id.tab_local_store).performClick());
        return main;
    }

    /** The hub's texts, once they hold last (or after the wait). */
    private static List<String> texts(Main main, String last) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        settle(() -> {
            texts.clear();
            View list = main.findViewById(R.id.publications_hub_list);
            // The list is null until the hub's view is made; a pass then collects nothing and
            // returns false.
            if (list != null) collect(list, texts);
            return texts.contains(last);
        }, 300);
        return texts;
    }
}
