package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.collect;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import com.evsanor.android.flow.base.FlowFragment;
import com.evsanor.android.flow.base.FlowRouterFragment;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.article.ArticleFragment;
import app.flow.SearchFragment;
import testing.AppStart;

/**
 * From an article's similar stories (Home's first card, its "Similar stories (2)"), a word
 * typed in the flow's search bar and submitted opens the search results flow on top, whose list
 * holds the server's articles holding it (for a word none holds, none); each query is kept in
 * the history, offered as a suggestion (the newest first) the next time the search field is focused.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void searchFromSimilarStoriesShowsMatchingArticlesAndKeepsTheQuery() throws Exception {
        Main main = AppStart.launch().get();
        settle(() -> main.findViewById(R.id.recycler_view) != null
                && findText(main.findViewById(R.id.recycler_view), "Harbour bridge reopens after repairs") != null, 400);
        View card = findText(main.findViewById(R.id.recycler_view), "Harbour bridge reopens after repairs");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        settle(() -> heading(main) != null, 400);
        heading(main).performClick();
        settle(() -> top(main) instanceof ralraro.DataProviderFragment, 200);
        FlowFragment similar = top(main);

        List<String> found = search(main, similar, "harbour");
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET api/search/articles"));
        assertTrue(found.toString(), found.contains("Harbour bridge reopens after repairs"));
        assertTrue(found.toString(), !found.contains("Markets close higher on energy shares"));

        // A word no served article holds: the results flow comes with no card.
        List<String> none = search(main, top(main), "zebras");
        assertTrue(none.toString(), none.isEmpty());

        AutoCompleteTextView field = top(main).getSearchView().queryText;
        field.clearFocus();
        field.setText("");
        field.requestFocus();
        settle(10);
        assertTrue(field.getAdapter() != null && field.getAdapter().getCount() > 1);
        assertEquals("zebras", field.getAdapter().getItem(0));
        assertEquals("harbour", field.getAdapter().getItem(1));
    }

    /**
     * Submits the query in the flow's search bar; once the results flow on top has loaded, the
     * texts of its own list.
     */
    private static List<String> search(Main main, FlowFragment flow, String query) throws InterruptedException {
        AutoCompleteTextView field = flow.getSearchView().queryText;
        field.requestFocus();
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> top(main) instanceof SearchFragment && top(main) != flow
                && top(main).getFlowAdapter() != null && !top(main).getFlowAdapter().loading, 300);
        settle(5);
        assertTrue(String.valueOf(top(main)), top(main) instanceof SearchFragment && top(main) != flow);
        List<String> texts = new ArrayList<>();
        collect(top(main).getRecyclerView(), texts);
        return texts;
    }

    /** The "Similar stories (2)" heading under the opened article, once its similar stories came. */
    private static View heading(Main main) {
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        return top instanceof ArticleFragment && top.getView() != null ? findText(top.getView(), "Similar stories (2)") : null;
    }

    /** The flow on top of the flow router that the main router shows, once its view is made. */
    private static FlowFragment top(Main main) {
        Fragment router = main.getRouterFragment().getTopBaseFragment();
        if (!(router instanceof FlowRouterFragment)) return null;
        Fragment flow = ((FlowRouterFragment) router).getTopBaseFragment();
        return flow instanceof FlowFragment && flow.getView() != null ? (FlowFragment) flow : null;
    }
}
