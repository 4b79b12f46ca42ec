package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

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
import java.util.Collections;
import java.util.List;

import app.article.ArticleFragment;
import testing.AppStart;

/**
 * Home lists the served feed once (its empty next page ends the paging, no card comes
 * twice) with the cards' images from the server; tapping a card opens the article screen on it,
 * whose share hands the server's direct link to the chooser, whose next button pages on and
 * whose similar stories open their article.
 */
// Its own sandbox (native graphics), like the other tests that start the app to Home.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class HomeArticleTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void homeListsTheFeedOnceAndACardOpensItsArticle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        RecyclerView list = null;
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 300 && !texts.contains("Late goal sends the home side top"); i++) {
            settle(100);
            list = main.findViewById(R.id.recycler_view);
            texts.clear();
            if (list != null) collect(list, texts);
        }
        // The next page comes empty: the paging ends there.
        settle(3000);
        texts.clear();
        collect(list, texts);
        assertEquals(texts + " " + appStart.server.requests, 1, Collections.frequency(texts, "Harbour bridge reopens after repairs"));
        // The card shows its image, which the server serves (Glide may keep it from an earlier start).
        View card = list.findViewById(R.id.article_container);
        android.widget.ImageView image = card.findViewById(R.id.article_image);
        assertTrue(appStart.server.requests.toString(), image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
        card.performClick();
        Fragment top = null;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !String.join("\n", shown).contains("The harbour bridge reopened"); i++) {
            settle(100);
            top = main.getRouterFragment().getTopBaseFragment();
            shown.clear();
            if (top instanceof ArticleFragment && top.getView() != null) collect(top.getView(), shown);
        }
        assertTrue(String.valueOf(top), top instanceof ArticleFragment);
        assertTrue(shown.toString(), shown.contains("Harbour bridge reopens after repairs"));
        assertTrue(shown.toString(), String.join("\n", shown).contains("The harbour bridge reopened this morning"));
        // Added over Home, which the router keeps beneath it, the article screen paints its own background.
        assertEquals(android.graphics.PixelFormat.OPAQUE, top.requireView().getBackground().getOpacity());

        // Share: the server's direct link goes to the share sheet.
        ArrayList<View> share = new ArrayList<>();
        top.requireView().findViewsWithText(share, "share", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        share.get(0).performClick();
        for (int i = 0; i < 50 && !appStart.server.requests.contains("GET api/v1/articles/5001/directlink/"); i++) settle(100);
        settle(500);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET api/v1/articles/5001/directlink/"));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("open?article_id=5001"));

        // Next: the feed's next article.
        top.requireView().findViewById(R.id.b_next).performClick();
        settle(1000);
        ViewPager2 pager = top.requireView().findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Share now acts on the article the pager shows.
        share.get(0).performClick();
        for (int i = 0; i < 50 && !appStart.server.requests.contains("GET api/v1/articles/5002/directlink/"); i++) settle(100);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET api/v1/articles/5002/directlink/"));

        // Similar stories (articles/{id}/similars) under the article; one opens its article.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        List<String> similar = new ArrayList<>();
        for (int i = 0; i < 50 && !similar.contains("Harbour bridge reopens after repairs"); i++) {
            settle(100);
            similar.clear();
            collect(page.findViewById(R.id.article_details_related), similar);
        }
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET api/articles/5002/similars"));
        assertEquals(similar.toString(), "Similar stories (1)", similar.get(0));
        ArrayList<View> story = new ArrayList<>();
        page.findViewById(R.id.article_details_related).findViewsWithText(story, "Harbour bridge reopens after repairs", View.FIND_VIEWS_WITH_TEXT);
        story.get(0).performClick();
        Fragment opened = null;
        for (int i = 0; i < 50 && (opened == top || opened == null); i++) {
            settle(100);
            opened = main.getRouterFragment().getTopBaseFragment();
        }
        assertTrue(String.valueOf(opened), opened instanceof ArticleFragment && opened != top);
    }

    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
