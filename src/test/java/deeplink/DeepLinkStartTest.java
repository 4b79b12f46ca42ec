package deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evsanor.android.oem.Main;
import com.evsanor.android.ui.OrderFragment;
import com.evsanor.android.view.CalendarView;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleFragment;
import testing.AppStart;

/** The app started from a link (the launch intent's data) lands on the screen the link names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkStartTest {

    @Rule
    public final AppStart appStart = new AppStart();

    /** Starts Main with the link as a link opened from outside and waits until the server saw the call it names. */
    private Main start(String link, String call) throws Exception {
        Main main = AppStart.launch(link).get();
        settle(() -> appStart.server.requests.contains(call), 100);
        settle(20);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains(call));
        return main;
    }

    @Test
    public void articleLinkOpensTheArticle() throws Exception {
        Main main = start("xalokpaper2://open?article_id=5001", "GET api/articles/GetItems");
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        assertTrue(String.valueOf(top), top instanceof ArticleFragment);
        TextView title = top.requireView().findViewById(R.id.article_details_title);
        assertEquals("Harbour bridge reopens after repairs", title.getText().toString());
    }

    /**
     * A publication's link opens its order screen with the publication's title, its issue days
     * (get-issue-dates) marked in the calendar and the open button, which orders the issue.
     */
    @Test
    public void publicationLinkOpensTheOrderScreen() throws Exception {
        Main main = start("xalokpaper2://open/us/market-weekly", "POST xml/get-issue-dates");
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        assertTrue(String.valueOf(top), top instanceof OrderFragment);
        View view = top.requireView();
        assertEquals("Market Weekly", ((Toolbar) view.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Download", ((TextView) view.findViewById(R.id.order_btn_ok)).getText().toString());
        CalendarView calendar = view.findViewById(R.id.calendarView);
        assertTrue(day(calendar, "9").isEnabled());
        assertFalse(day(calendar, "8").isEnabled());
        // Download of an issue of a free publication asks the server for access to it.
        assertTrue(view.findViewById(R.id.order_btn_ok).performClick());
        settle(() -> appStart.server.requests.contains("POST xml/get-issues"), 100);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST xml/get-issues"));
    }

    /** The calendar's cell of the given day of the shown month. */
    private static View day(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = day(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
