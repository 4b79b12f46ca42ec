package app.article;

import static org.junit.Assert.assertTrue;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evsanor.android.oem.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import testing.AppStart;

/**
 * An article in another language than the reader's, opened from its link, is translated on
 * the tools' translate (the server's text in the reader's language), whose bar's info shows the
 * translation disclaimer, and shown in its own again on the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTranslationTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void translateShowsTheServersTranslationAndBack() throws Exception {
        Main main = AppStart.launch("xalokpaper2://open?article_id=5004").get();
        settle(() -> top(main) != null && findText(top(main).getView(), "Stadtrat beschliesst neuen Radweg") != null, 300);
        Fragment article = top(main);
        assertTrue(String.valueOf(article), article != null && findText(article.getView(), "Stadtrat beschliesst neuen Radweg") != null);
        // the start's loads (the catalog, the feed) end first: the article is not bound again under the translation
        settle(appStart::catalogLoaded, 400);
        settle(20);

        translate(article);
        settle(() -> findText(article.getView(), "Council approves a new cycle path") != null, 200);
        assertTrue(appStart.server.requests.toString(), findText(article.getView(), "Council approves a new cycle path") != null);
        assertTrue(findText(article.getView(), "The cycle path along the river will be built in the summer.") != null);
        // the translation bar's info shows the translation disclaimer
        ArrayList<View> info = new ArrayList<>();
        article.requireView().findViewsWithText(info, "Automatic translation", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no translation info", !info.isEmpty() && info.get(0).isShown());
        info.get(0).performClick();
        settle(5);
        android.app.Dialog disclaimer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(disclaimer != null && disclaimer.isShowing() && findText(disclaimer.getWindow().getDecorView(),
                "This content was translated automatically and may contain errors.") != null);
        disclaimer.dismiss();

        translate(article);
        settle(() -> findText(article.getView(), "Stadtrat beschliesst neuen Radweg") != null, 200);
        assertTrue(findText(article.getView(), "Stadtrat beschliesst neuen Radweg") != null);
    }

    private static Fragment top(Main main) {
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        return top instanceof ArticleFragment && top.getView() != null ? top : null;
    }

    private static void translate(Fragment article) {
        ArrayList<View> buttons = new ArrayList<>();
        article.requireView().findViewsWithText(buttons, "translate", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no translate button", !buttons.isEmpty());
        buttons.get(0).performClick();
    }
}
