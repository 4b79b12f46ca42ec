package app.analytics3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evsanor.android.oem.Main;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * J42: the screens a start through an article link shows (the main screen, the article) reach the app's trackers
 * through the composite tracker; the Firebase tracker logs them as screen views.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenViewTrackingTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = android.net.Uri.parse(context.getString(R.string.server_path)).getPort();
        server = BackendServer.start(port, new File(BackendServer.DEFAULT_DATA));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theStartsScreensAndTheOpenedArticleAreLoggedAsScreenViews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.setAction(Intent.ACTION_VIEW);
        launch.setData(android.net.Uri.parse("xalokpaper2://open?article_id=5001"));
        Robolectric.buildActivity(Main.class, launch).setup().get();
        for (int i = 0; i < 100 && !server.requests.contains("GET api/articles/GetItems"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        List<String> screens = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(context).getLoggedEvents()) {
            if (FirebaseAnalytics.Event.SCREEN_VIEW.equals(event.getName())) {
                screens.add(event.getParams().getString(FirebaseAnalytics.Param.SCREEN_CLASS) + ":"
                        + event.getParams().getString(FirebaseAnalytics.Param.SCREEN_NAME));
            }
        }
        assertTrue(screens.toString(), screens.contains("null:screen_auth_sign_in"));
        assertTrue(screens.toString(), screens.stream().anyMatch(s -> s.startsWith("PR_Article_Text:")));
    }
}
