package publications.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.collect;
import static testing.AppStart.find;
import static testing.AppStart.settle;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import home.HomeFragment;
import testing.AppStart;

/**
 * A new reader follows no publication yet: Home's hub, loaded again (pull to refresh), lists
 * no favourite and Home offers "choose publications", which
 * opens the publications picker over the catalog; the publication picked is followed on the
 * server, a second tap unfollows it, and Continue closes the picker and Home reloads with the
 * followed one (the offer is gone).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PublicationsPickerTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void pickedPublicationIsFollowedOnTheServerAndHomeReloads() throws Exception {
        Main main = AppStart.launch().get();
        openPicker(main);
        assertTrue(rows(main).toString(), rows(main).contains("Goal Line") && rows(main).contains("Market Weekly"));

        View row = AppStart.findText(main.findViewById(R.id.publications_list), "Morning Ledger");
        row.performClick();
        settle(() -> followed().contains("9001"), 200);
        assertEquals(appStart.server.requests.toString(), Set.of("9001"), followed());
        row = AppStart.findText(main.findViewById(R.id.publications_list), "Goal Line");
        row.performClick();
        settle(() -> followed().contains("9003"), 200);
        AppStart.findText(main.findViewById(R.id.publications_list), "Goal Line").performClick();
        settle(() -> !followed().contains("9003"), 200);
        assertEquals("a second tap unfollows", Set.of("9001"), followed());

        main.findViewById(R.id.publications_continue).performClick();
        settle(() -> !shown(main.findViewById(R.id.choose_publication)), 300);
        assertNull("the picker closes", find(main.getSupportFragmentManager(), PublicationsFragment.class));
        assertTrue("Home reloads with the followed publication", !shown(main.findViewById(R.id.choose_publication)));
    }

    /** A follow the server does not take (it is down) is taken back; the app's Retry sends it again. */
    @Test
    public void refusedFollowIsRolledBackAndRetried() throws Exception {
        Main main = AppStart.launch().get();
        openPicker(main);
        appStart.server.stop();
        AppStart.findText(main.findViewById(R.id.publications_list), "Morning Ledger").performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the error dialog", dialog);
        CheckedTextView row = (CheckedTextView) AppStart.findText(main.findViewById(R.id.publications_list), "Morning Ledger");
        assertTrue("rolled back", !row.isChecked()
                && find(main.getSupportFragmentManager(), PublicationsFragment.class).getViewModel().getSelectedNewspapers().isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing(), 200);
        assertTrue("sent again, refused again", ShadowDialog.getLatestDialog() != dialog);
        assertTrue(find(main.getSupportFragmentManager(), PublicationsFragment.class).getViewModel().getSelectedNewspapers().isEmpty());
        appStart.server = BackendServer.start(Uri.parse(main.getString(R.string.server_path)).getPort(), new File(BackendServer.DEFAULT_DATA));
    }

    /** Home, its hub loaded again (pull to refresh) with no favourite, offers the picker: it opens on the catalog. */
    private void openPicker(Main main) throws Exception {
        settle(() -> appStart.catalogLoaded() && find(main.getSupportFragmentManager(), HomeFragment.class) != null
                && !find(main.getSupportFragmentManager(), HomeFragment.class).getViewModel().isFirstLoad(), 300);
        // Pull to refresh: the hub loads the reader's favourites, none yet.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        settle(() -> shown(main.findViewById(R.id.choose_publication)), 300);
        View choose = main.findViewById(R.id.choose_publication);
        assertTrue("an empty Home offers to choose publications", shown(choose));
        // One block over Home's cards: its container paints the colour the offer's text is made for.
        assertEquals(android.graphics.PixelFormat.OPAQUE, main.findViewById(R.id.home_open_onboarding_container).getBackground().getOpacity());
        choose.performClick();
        settle(() -> rows(main).contains("Morning Ledger"), 200);
        assertNotNull(find(main.getSupportFragmentManager(), PublicationsFragment.class));
    }

    private Set<String> followed() {
        Set<String> cids = new HashSet<>();
        for (Set<String> own : appStart.server.myNewspapers.values()) cids.addAll(own);
        return cids;
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    private static List<String> rows(Main main) {
        List<String> texts = new ArrayList<>();
        View list = main.findViewById(R.id.publications_list);
        if (list != null) collect(list, texts);
        return texts;
    }
}
