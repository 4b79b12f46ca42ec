package app.analytics3;

import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.AppStart;

/**
 * J42: the screens a start through an article link shows (the main screen, the article) reach the app's trackers
 * through the composite tracker; the Firebase tracker logs them as screen views.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenViewTrackingTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void theStartsScreensAndTheOpenedArticleAreLoggedAsScreenViews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppStart.launch("xalokpaper2://open?article_id=5001");
        settle(() -> appStart.server.requests.contains("GET api/articles/GetItems"), 100);
        settle(20);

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
