package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.android.oem.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import testing.AppStart;

/**
 * An opened article shows its likes and dislikes from the server; a like is sent to the
 * server (social/vote), which keeps it, and the screen shows the tallies it answers; a dislike
 * then takes the like's place. With the server gone the vote fails: the connection error shows and
 * the tallies stay.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleVoteTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void aVoteReachesTheServerAndTheScreenShowsItsTallies() throws Exception {
        Main main = AppStart.launch("xalokpaper2://open?article_id=5001").get();
        settle(() -> top(main) != null && findText(top(main).getView(), "Like (4)") != null, 300);
        Fragment article = top(main);
        assertTrue(String.valueOf(article), article != null && findText(article.getView(), "Like (4)") != null);
        assertTrue(findText(article.getView(), "Dislike (1)") != null);
        // the pager binds the loaded article once more (its similar stories asked again): the reader votes after that
        settle(() -> Collections.frequency(appStart.server.requests, "GET api/articles/5001/similars") > 1, 100);
        settle(5);

        findText(article.getView(), "Like (4)").performClick();
        settle(() -> findText(article.getView(), "Like (5)") != null, 200);
        TextView like = findText(article.getView(), "Like (5)");
        assertTrue(appStart.server.requests.toString(), like != null && like.isSelected());
        assertEquals(1, Collections.frequency(appStart.server.requests, "GET api/social/vote"));

        findText(article.getView(), "Dislike (1)").performClick();
        settle(() -> findText(article.getView(), "Dislike (2)") != null, 200);
        assertTrue(findText(article.getView(), "Dislike (2)").isSelected());
        assertTrue(findText(article.getView(), "Like (4)") != null);
    }

    @Test
    public void aVoteThatFailsShowsTheErrorAndKeepsTheTallies() throws Exception {
        Main main = AppStart.launch("xalokpaper2://open?article_id=5001").get();
        settle(() -> top(main) != null && findText(top(main).getView(), "Like (4)") != null, 300);
        Fragment article = top(main);
        assertTrue(String.valueOf(article), article != null && findText(article.getView(), "Like (4)") != null);
        appStart.server.stop();

        findText(article.getView(), "Like (4)").performClick();
        settle(() -> connectionError() != null, 200);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), connectionError() != null);
        TextView like = findText(article.getView(), "Like (4)");
        assertTrue(like != null && !like.isSelected());
        assertTrue(findText(article.getView(), "Dislike (1)") != null);
    }

    private static Dialog connectionError() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(),
                "No connection. Check your network and try again.") != null ? dialog : null;
    }

    private static Fragment top(Main main) {
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        return top instanceof ArticleFragment && top.getView() != null ? top : null;
    }
}
