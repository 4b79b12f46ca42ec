package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.article.ArticleFragment;
import backend.BackendServer;

/**
 * J15/J25: Home lists the served feed once (its empty next page ends the paging, no card comes
 * twice) with the cards' images from the server; tapping a card opens the article screen on it.
 */
// Its own sandbox (native graphics), like the other tests that start the app to Home.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class HomeArticleTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = Uri.parse(context.getString(R.string.server_path)).getPort();
        server = BackendServer.start(port, new File(BackendServer.DEFAULT_DATA));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeListsTheFeedOnceAndACardOpensItsArticle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        settle(8000);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Harbour bridge reopens after repairs"));
        assertTrue(server.requests.toString(), server.requests.contains("GET files/images/5001.png"));

        View card = list.findViewById(R.id.article_container);
        card.performClick();
        settle(3000);
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        assertTrue(String.valueOf(top), top instanceof ArticleFragment);
        List<String> shown = new ArrayList<>();
        collect(top.requireView(), shown);
        assertTrue(shown.toString(), shown.contains("Harbour bridge reopens after repairs"));
        assertTrue(shown.toString(), String.join("\n", shown).contains("The harbour bridge reopened this morning"));

        // Share: the server's direct link goes to the share sheet.
        ArrayList<View> share = new ArrayList<>();
        top.requireView().findViewsWithText(share, "share", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        share.get(0).performClick();
        settle(2000);
        assertTrue(server.requests.toString(), server.requests.contains("GET api/v1/articles/5001/directlink/"));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("open?article_id=5001"));
    }

    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
