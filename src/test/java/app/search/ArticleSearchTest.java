package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.evsanor.android.oem.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import testing.AppStart;

/**
 * J18: in the reader's flows (its bookmarks), a word typed in the search bar and submitted opens the search results
 * (the server's articles holding it), and the query is kept in the history, offered as a
 * suggestion the next time the search field is focused.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void searchShowsMatchingArticlesAndKeepsTheQuery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(60);
        ServiceLocator.getInstance().getNavigationController().openBookmarks(main.getRouter());
        settle(30);

        AutoCompleteTextView field = lastField(main.getWindow().getDecorView());
        field.requestFocus();
        field.setText("harbour");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40 && !texts.contains("Harbour bridge reopens after repairs"); i++) {
            settle(2);
            texts.clear();
            collect(main.getWindow().getDecorView(), texts);
        }
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET api/search/articles"));
        assertTrue(texts.toString(), texts.contains("Harbour bridge reopens after repairs"));
        assertTrue(texts.toString(), !texts.contains("Markets close higher on energy shares"));

        AutoCompleteTextView next = lastField(main.getWindow().getDecorView());
        next.clearFocus();
        next.setText("");
        next.requestFocus();
        settle(10);
        assertTrue(next.getAdapter() != null && next.getAdapter().getCount() > 0);
        assertEquals("harbour", next.getAdapter().getItem(0));
    }

    private static AutoCompleteTextView lastField(View view) {
        AutoCompleteTextView found = null;
        if (view instanceof AutoCompleteTextView && view.isShown()) found = (AutoCompleteTextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AutoCompleteTextView inner = lastField(((ViewGroup) view).getChildAt(i));
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
