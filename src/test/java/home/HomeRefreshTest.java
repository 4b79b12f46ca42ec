package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.collect;
import static testing.AppStart.settle;


import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testing.AppStart;

/** J15: pulling Home's list down loads the feed again from the server; its stories stay listed. */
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
}
