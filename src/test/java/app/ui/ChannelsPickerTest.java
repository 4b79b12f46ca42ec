/*
 * Launches the main screen and waits for Home and the server's catalog. Inside withListMode, which
 * runs its block in the RSS feed list mode, the test opens the channels picker through Home's RSS
 * section menu. channels reads the texts of the picker's list and gives an empty list until that
 * list is a RecyclerView on screen, so the waits can poll it at any time. Picking a row must close
 * ChannelsFragment and bring Home's view model to a successful RSS feed state.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.collect;
import static testing.AppStart.find;
import static testing.AppStart.settle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.providers.AppConfiguration;
import home.HomeFragment;
import model.ReplyModel;
import testing.AppStart;

/**
 * In the RSS list mode Home's RSS section menu opens the channels picker, which lists the
 * service's channels from the server's catalog; the picked channel goes back to Home, whose hub
 * loads its RSS feed again.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ChannelsPickerTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void pickedChannelGoesBackToHome() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        // Both conditions must hold, with a limit of 300: the fragment must exist and the catalog
        // must be loaded, since the picker lists channels from the catalog.
        settle(() -> find(main.getSupportFragmentManager(), HomeFragment.class) != null && appStart.catalogLoaded(), 300);
        HomeFragment home = find(main.getSupportFragmentManager(), HomeFragment.class);
        assertNotNull(home);
        AppStart.withListMode(AppConfiguration.AccessMode.PublicationsRSSFeed, () -> {
            // A new ImageView is the anchor passed to the menu, and RSS is the section whose menu
            // opens the picker.
            home.onSectionMenuClicked(ReplyModel.ReplyAuthor.RSS, new ImageView(main));
            settle(() -> channels(main).contains("Morning Ledger"), 200);
            List<String> shown = channels(main);
            System.out.println("channels: " + shown + " requests: " + appStart.server.requests);
            assertTrue(shown.toString(), shown.contains("Morning Ledger") && shown.contains("Goal Line"));
            // Market Weekly has no latest-news collection, so it must not be listed as a channel.
            assertFalse("no latest-news collection, no channel: " + shown, shown.contains("Market Weekly"));

            // Requests before the pick are counted so that the printed sublist holds only what the
            // pick caused.
            int requests = appStart.server.requests.size();
            TextView row = AppStart.findText(main.findViewById(R.id.oem_channels_list), "Morning Ledger");
            row.performClick();
            // The same RSS feed state is asserted once more after the picker is gone.
            settle(() -> home.getViewModel().getRssFeedState().getValue() instanceof app.ui2.Resource.Success, 200);
            System.out.println("after pick: " + appStart.server.requests.subList(requests, appStart.server.requests.size()));
            assertNull("the picker closes", find(main.getSupportFragmentManager(), ChannelsFragment.class));
            assertTrue(String.valueOf(home.getViewModel().getRssFeedState().getValue()),
                    home.getViewModel().getRssFeedState().getValue() instanceof app.ui2.Resource.Success);
        });
    }

    private static List<String> channels(Main main) {
        List<String> texts = new ArrayList<>();
        View list = main.findViewById(R.id.oem_channels_list);
        // Any other view, or none, leaves the list empty, which the waits read as not shown yet.
        if (list instanceof RecyclerView) collect(list, texts);
        return texts;
    }
}
