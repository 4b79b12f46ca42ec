package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evsanor.android.oem.Main;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.jetbrains.annotations.NotNull;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.di.CrashHandler;
import testing.AppStart;
import timber.log.Timber;

/**
 * The screens a start through an article link shows (the main screen, the article) reach the app's trackers
 * through the composite tracker; the Firebase tracker logs them as screen views. An article's share reaches the
 * trackers through the composite tracker with the fields they build, and an uncaught error goes through the app's
 * crash handler.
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

    @Test
    public void anArticlesShareReachesTheTrackersAndAnUncaughtErrorTheCrashHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> logged = new ArrayList<>();
        Throwable[] reported = new Throwable[1];
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, @NotNull String message, Throwable t) {
                logged.add(priority + " " + message.split("\n")[0]);
                if (t != null) reported[0] = t;
            }
        };
        Timber.plant(tree);
        ActivityController<Main> main = AppStart.launch("xalokpaper2://open?article_id=5001");
        try {
            // the article the link opened: its Share
            ArrayList<View> share = new ArrayList<>();
            settle(() -> {
                share.clear();
                main.get().getWindow().getDecorView().findViewsWithText(share, "share", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !share.isEmpty();
            }, 150);
            share.get(0).performClick();
            settle(() -> appStart.server.requests.contains("GET api/v1/articles/5001/directlink/"), 50);
            settle(5);

            // the Firebase tracker builds PR_Shared with the content type and the article's title
            Bundle shared = null;
            for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(context).getLoggedEvents()) {
                if ("PR_Shared".equals(event.getName())) shared = event.getParams();
            }
            assertTrue(appStart.server.requests.toString(), shared != null);
            assertEquals("Article", shared.getString("content"));
            assertEquals("Harbour bridge reopens after repairs", shared.getString("title"));

            // an uncaught error on a thread of the app goes through the crash handler the start installed
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(String.valueOf(installed), installed instanceof CrashHandler);
            IllegalStateException error = new IllegalStateException("crash");
            Thread thread = new Thread(() -> { throw error; });
            thread.start();
            thread.join();
            assertSame(error, reported[0]);
            assertTrue(logged.toString(), logged.contains(Log.ERROR + " UncaughtException"));
            // it handed the error on to the handler it replaced, and stepped aside for it
            assertTrue(!(Thread.getDefaultUncaughtExceptionHandler() == installed));
            Thread.setDefaultUncaughtExceptionHandler(installed);
        } finally {
            Timber.uproot(tree);
        }
    }
}
