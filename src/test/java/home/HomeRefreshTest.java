package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.collect;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.net.Uri;
import android.view.View;


import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.android.oem.Main;
import com.evsanor.android.view.LoadingStatusView;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui2.Resource;
import backend.BackendServer;
import testing.AppStart;

/**
 * Pulling Home's list down loads the feed again from the server; its stories stay listed. With
 * the server down the reload fails: Home's error view and its Retry.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class HomeRefreshTest {

    @Rule
    public final AppStart appStart = new AppStart();

    private static List<String> feed(Main main) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        if (list != null) collect(list, texts);
        return texts;
    }

    /** The pull-to-refresh gesture's end: the listener Home set on its refresh layout. */
    private static void pull(Main main) {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void pullToRefreshReloadsTheFeed() throws Exception {
        ActivityController<Main> first = AppStart.launch();
        settle(() -> feed(first.get()).contains("Late goal sends the home side top"), 300);
        settle(100);
        int loads = Collections.frequency(appStart.server.requests, "GET api/v1/homefeed/");
        pull(first.get());
        settle(() -> Collections.frequency(appStart.server.requests, "GET api/v1/homefeed/") > loads, 100);
        settle(50);
        assertEquals(appStart.server.requests.toString(), loads + 1, Collections.frequency(appStart.server.requests, "GET api/v1/homefeed/"));
        assertTrue(feed(first.get()).toString(), feed(first.get()).contains("Harbour bridge reopens after repairs"));
    }

    /** With the server down a refresh leaves Home without stories: its error view shows; Retry, with the server back, loads the feed. */
    @Test
    public void serverDownShowsTheErrorAndRetryLoads() throws Exception {
        ActivityController<Main> first = AppStart.launch();
        settle(() -> feed(first.get()).contains("Harbour bridge reopens after repairs"), 300);
        settle(50);
        appStart.server.stop();
        pull(first.get());
        LoadingStatusView status = first.get().findViewById(R.id.home_loading_status_view);
        String error = first.get().getString(R.string.error_connection);
        settle(() -> status.getVisibility() == View.VISIBLE && findText(status, error) != null, 200);
        assertNotNull(feed(first.get()).toString(), findText(status, error));
        assertEquals(View.VISIBLE, status.getButton().getVisibility());
        settle(20); // a next-page fetch still failing would take the Retry's place (FeedAdapter.reset)

        appStart.server = BackendServer.start(Uri.parse(first.get().getString(R.string.server_path)).getPort(), new File(BackendServer.DEFAULT_DATA));
        status.getButton().performClick();
        settle(() -> feed(first.get()).contains("Harbour bridge reopens after repairs"), 300);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET api/v1/homefeed/"));
        assertTrue(feed(first.get()).toString(), feed(first.get()).contains("Harbour bridge reopens after repairs"));
        assertEquals(View.GONE, status.getVisibility());
    }

    /** A subscription change (a plan bought or run out) leaves Home's hub as it was: only a service becoming ready resets it. */
    @Test
    public void subscriptionChangeKeepsTheHub() throws Exception {
        ActivityController<Main> first = AppStart.launch();
        settle(() -> feed(first.get()).contains("Harbour bridge reopens after repairs"), 300);
        settle(20);
        HomeFragment home = AppStart.find(first.get().getSupportFragmentManager(), HomeFragment.class);
        assertFalse(String.valueOf(home.getViewModel().getHubItemsState().getValue()), home.getViewModel().getHubItemsState().getValue() instanceof Resource.Empty);
        bus.EventBus.instance.post(new app.events.SubscriptionChangedEvent(null, false));
        settle(20);
        assertFalse(String.valueOf(home.getViewModel().getHubItemsState().getValue()), home.getViewModel().getHubItemsState().getValue() instanceof Resource.Empty);
    }
}
