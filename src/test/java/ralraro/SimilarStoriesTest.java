package ralraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.android.flow.base.FlowRouterFragment;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleFragment;
import testing.AppStart;

/**
 * An opened article's similar stories heading opens the similar stories screen
 * (DataProviderFragment, on a flow router): its title counts them, its list holds the server's
 * similar stories (articles/{id}/similars), and a story tapped opens in the article screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarStoriesTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void similarStoriesOpenAsTheirOwnListAndOneOpens() throws Exception {
        Main main = AppStart.launch("xalokpaper2://open?article_id=5001").get();
        settle(() -> heading(main) != null, 400);
        assertNotNull(appStart.server.requests.toString(), heading(main));
        heading(main).performClick();
        settle(() -> screen(main) != null && findText(screen(main).requireView(), "Late goal sends the home side top") != null, 200);
        Fragment screen = screen(main);
        assertNotNull(String.valueOf(main.getRouterFragment().getTopBaseFragment()), screen);
        assertEquals("Similar stories (2)", ((TextView) screen.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(findText(screen.requireView(), "Markets close higher on energy shares"));

        // A story's card opens it in the article screen.
        View card = findText(screen.requireView(), "Late goal sends the home side top");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        settle(() -> opened(main) != null, 200);
        assertNotNull(String.valueOf(main.getRouterFragment().getTopBaseFragment()), opened(main));
    }

    /** The "Similar stories (2)" heading under the opened article, once its similar stories came. */
    private static TextView heading(Main main) {
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        return top instanceof ArticleFragment && top.getView() != null ? findText(top.getView(), "Similar stories (2)") : null;
    }

    /** The similar stories' screen, the top of the flow router put on the main router. */
    private static Fragment screen(Main main) {
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        if (!(top instanceof FlowRouterFragment)) return null;
        Fragment flow = ((FlowRouterFragment) top).getTopBaseFragment();
        return flow instanceof DataProviderFragment && flow.getView() != null ? flow : null;
    }

    /** The article screen on the story tapped. */
    private static Fragment opened(Main main) {
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        return top instanceof ArticleFragment && top.getView() != null
                && findText(top.getView(), "Late goal sends the home side top") != null ? top : null;
    }
}
