package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import backend.BackendServer;

/**
 * J18: in the reader's flows (its bookmarks), a word typed in the search bar and submitted opens the search results
 * (the server's articles holding it), and the query is kept in the history, offered as a
 * suggestion the next time the search field is focused.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = android.net.Uri.parse(context.getString(R.string.server_path)).getPort();
        server = BackendServer.start(port, new File(BackendServer.DEFAULT_DATA));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchShowsMatchingArticlesAndKeepsTheQuery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, launch).setup();
        Main main = controller.get();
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
        assertTrue(server.requests.toString(), server.requests.contains("GET api/search/articles"));
        assertTrue(texts.toString(), texts.contains("Harbour bridge reopens after repairs"));
        assertTrue(texts.toString(), !texts.contains("Markets close higher on energy shares"));

        AutoCompleteTextView next = lastField(main.getWindow().getDecorView());
        next.clearFocus();
        next.setText("");
        next.requestFocus();
        settle(10);
        assertTrue(next.getAdapter() != null && next.getAdapter().getCount() > 0);
        assertEquals("harbour", next.getAdapter().getItem(0));
        // closed as a user leaves it, so no later test's theme change makes it again in this sandbox
        controller.pause().stop().destroy();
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

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
