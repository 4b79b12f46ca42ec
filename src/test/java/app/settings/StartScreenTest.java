/*
 * Picks the start screen from More's settings on one launch, destroys that activity, and launches
 * again to see the catalog list appear first. The choice has to outlive the first activity, so the
 * second launch can only find it through what was stored. The hub list's absence at the first
 * start marks the Home start that the choice replaces.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.android.oem.Main;
import com.evsanor.android.settings.ui.view.SettingsItemView;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testing.AppStart;

/**
 * The start screen picked in More's settings (the catalog) is kept, and the next start opens
 * on it instead of Home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void theNextStartOpensOnTheStartScreenPicked() throws Exception {
        ActivityController<Main> first = AppStart.launch();
        Main main = first.get();
        settle(60);
        // At the first start Home shows, so the catalog's hub list is not in the tree.
        assertNull(main.findViewById(R.id.publications_hub_list));
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.settings_start_screen).performClick());
        settle(5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the start-screen dialog is the catalog, whose row then reads
        // local_store_title.
        dialog.getListView().performItemClick(null, 1, 1);
        settle(5);
        SettingsItemView row = main.findViewById(R.id.settings_start_screen);
        assertEquals(main.getString(R.string.local_store_title), row.getDescription().toString());
        first.pause().stop().destroy();

        Main again = AppStart.launch().get();
        // Waits for the catalog list, with a limit of 60, before the assertion below reports a
        // failure with its message.
        settle(() -> again.findViewById(R.id.publications_hub_list) != null, 60);
        assertNotNull("the catalog opens first", again.findViewById(R.id.publications_hub_list));
    }
}
