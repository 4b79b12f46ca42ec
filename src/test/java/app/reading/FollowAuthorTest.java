/*
 * Opens article 5001 through a deep link and taps its author's follow button twice. The test
 * checks both the server's recorded requests and the button's text after each tap. followButton
 * finds the button only when an ArticleFragment with a view is on top of the main router. It then
 * uses detailsOf to search that view depth-first for the details page of article 5001.
 */
package app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.android.oem.Main;
import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleFragment;
import testing.AppStart;

/**
 * An opened article shows its author's follow button with the reader's follow state from the
 * server; a tap follows the author (social/profiles/<id>/follow), the next one unfollows.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowAuthorTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void followThenUnfollowTheAuthor() throws Exception {
        // The deep link names article 5001, which detailsOf then looks for.
        Main main = AppStart.launch("xalokpaper2://open?article_id=5001").get();
        // Waits up to 400 for the button to exist and be visible, since the follow state comes
        // from the server.
        settle(() -> followButton(main) != null && followButton(main).getVisibility() == View.VISIBLE, 400);
        TextView follow = followButton(main);
        // If the button never showed, the message lists the requests the server got.
        assertNotNull(appStart.server.requests.toString(), follow);
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        // The first tap follows; "ann-reader" is the author's profile id in the request path.
        settle(() -> appStart.server.requests.contains("POST api/social/profiles/ann-reader/follow"), 200);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST api/social/profiles/ann-reader/follow"));
        assertEquals("Following", follow.getText().toString());

        // The second tap on the same button unfollows and sets the text back to "Follow".
        follow.performClick();
        settle(() -> appStart.server.requests.contains("POST api/social/profiles/ann-reader/unfollow"), 200);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST api/social/profiles/ann-reader/unfollow"));
        assertEquals("Follow", follow.getText().toString());
    }

    private static TextView followButton(Main main) {
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        // Null until the article screen is on top and has made its view.
        if (!(top instanceof ArticleFragment) || top.getView() == null) return null;
        ArticleDetailsView view = detailsOf(top.getView(), "5001");
        return view != null ? view.followButton : null;
    }

    /** The article's own page (the pager holds its neighbours' pages too). */
    private static ArticleDetailsView detailsOf(View view, String articleId) {
        // A details view for another article returns null here, and its children are not searched.
        if (view instanceof ArticleDetailsView) {
            ArticleDetailsView details = (ArticleDetailsView) view;
            return details.article != null && articleId.equals(details.article.id) ? details : null;
        }
        if (view instanceof ViewGroup) {
            // Depth-first: the first matching page found among the children is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ArticleDetailsView found = detailsOf(((ViewGroup) view).getChildAt(i), articleId);
                if (found != null) return found;
            }
        }
        return null;
    }
}
