package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.collect;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testing.AppStart;

/** After the start, Home loads the home feed from the server and its list shows the articles' titles, the next page as it is scrolled down. */
// Its own sandbox (native graphics): the app it starts stays registered in the sandbox's statics,
// which must not reach the first-start test.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void homeShowsTheServedArticlesTitles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        // the cards the list shows, as it is scrolled down through them
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains("Late goal sends the home side top"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            RecyclerView list = main.findViewById(R.id.recycler_view);
            if (list != null) {
                collect(list, texts);
                list.scrollBy(0, list.getHeight() / 2);
            }
        }
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET api/v1/homefeed/"));
        assertTrue(texts.toString(), texts.contains("Harbour bridge reopens after repairs"));
        assertTrue(texts.toString(), texts.contains("Markets close higher on energy shares"));
        assertTrue(texts.toString(), texts.contains("Late goal sends the home side top"));
        // the stand-in's pages hold two stories: the third is on the second page, asked after token 1
        assertTrue(appStart.server.requests.toString(), java.util.Collections.frequency(appStart.server.requests, "GET api/v1/homefeed/") >= 2);
        assertEquals("2", ((feed.TopNewsFeed) feed.FeedFactory.getInstance()).newToken);
    }
}
