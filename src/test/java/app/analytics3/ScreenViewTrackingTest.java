package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.evsanor.android.oem.Main;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.jetbrains.annotations.NotNull;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.di.CrashHandler;
import testing.AppStart;
import timber.log.Timber;

/**
 * J42: the screens a start through an article link shows (the main screen, the article) reach the app's trackers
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
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.setAction(Intent.ACTION_VIEW);
        launch.setData(android.net.Uri.parse("xalokpaper2://open?article_id=5001"));
        Robolectric.buildActivity(Main.class, launch).setup().get();
        for (int i = 0; i < 100 && !appStart.server.requests.contains("GET api/articles/GetItems"); i++) {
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
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse("xalokpaper2://open?article_id=5001"));
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, launch).setup();
        try {
            // the article the link opened: its Share
            ArrayList<View> share = new ArrayList<>();
            AppStart.settle(() -> {
                share.clear();
                main.get().getWindow().getDecorView().findViewsWithText(share, "share", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !share.isEmpty();
            }, 150);
            share.get(0).performClick();
            AppStart.settle(() -> appStart.server.requests.contains("GET api/v1/articles/5001/directlink/"), 50);
            AppStart.settle(5);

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
            main.pause().stop().destroy();
        }
    }
}
