/*
 * Exercises an article's comment thread on the app launched from an article link. The thread view
 * is found by walking the top ArticleFragment's views for the RawCommentsThreadView of article
 * 5001. Comments and a reply are posted through one helper that also checks the Post button, and
 * long-press menus report and delete comments. Each step waits until the thread shows or stops
 * showing a text, and the server's recorded requests go into failure messages.
 */
package app.comments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.android.oem.Main;
import com.evsanor.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.article.ArticleFragment;
import testing.AppStart;

/**
 * An opened article shows its comments from the server under it; New comment opens the
 * comment form, whose Post stays disabled while the text is blank; a comment posted comes into the
 * thread, and a reply to a comment too; a comment is reported (its reason) and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentsTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void readAddAndReplyToComments() throws Exception {
        Main main = AppStart.launch("xalokpaper2://open?article_id=5001").get();
        // The condition calls thread(main) afresh each round, since it stays null until the
        // article's fragment and page exist.
        settle(() -> thread(main) != null && findText(thread(main), "About time the bridge opened again.") != null, 400);
        RawCommentsThreadView thread = thread(main);
        assertNotNull(thread);
        assertNotNull(appStart.server.requests.toString(), findText(thread, "About time the bridge opened again."));

        post(thread, findText(thread, "New comment"), "Buses at last.");
        settle(() -> findText(thread, "Buses at last.") != null, 200);
        assertNotNull(appStart.server.requests.toString(), findText(thread, "Buses at last."));

        // A reply to the first comment.
        View reply = ((View) findText(thread, "About time the bridge opened again.").getParent()).findViewById(R.id.comment_reply);
        // The reply button is taken from the comment's row, the parent of its text, so the reply
        // goes to that comment.
        post(thread, reply, "It was closed for six months.");
        settle(() -> findText(thread, "It was closed for six months.") != null, 200);
        assertNotNull(findText(thread, "It was closed for six months."));

        // A long press offers Report (its reasons) and Delete (asked first).
        ((View) findText(thread, "About time the bridge opened again.").getParent()).performLongClick();
        // The first menu item is Report; the second click picks the first reason in the list it
        // opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The report is checked only by a request path containing articlecomments/AbuseReport; the
        // reported comment is expected to stay in the thread.
        settle(() -> appStart.server.requests.toString().contains("articlecomments/AbuseReport"), 100);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.toString().contains("articlecomments/AbuseReport"));
        ((View) findText(thread, "Buses at last.").getParent()).performLongClick();
        // Item 1 is Delete, which asks first: the confirm dialog's positive button carries it out.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> findText(thread, "Buses at last.") == null, 200);
        assertTrue(findText(thread, "Buses at last.") == null);
        assertNotNull(findText(thread, "About time the bridge opened again."));
    }

    /** Opens the comment form with opener, checks that a blank comment cannot be posted, then posts text. */
    private static void post(RawCommentsThreadView thread, View opener, String text) throws InterruptedException {
        opener.performClick();
        settle(5);
        // Read after the opener's click has had time to show the form.
        TextView post = thread.postButton;
        EditText field = firstEditText(thread.addCommentView);
        assertFalse("a blank comment is posted", post.isEnabled());
        // Spaces alone must keep Post disabled too, so whitespace does not count as text.
        field.setText("   ");
        assertFalse("a blank comment is posted", post.isEnabled());
        field.setText(text);
        assertTrue(post.isEnabled());
        post.performClick();
    }

    /**
     * Depth-first search returning the first EditText found, or null if the tree has none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RawCommentsThreadView thread(Main main) {
        Fragment top = main.getRouterFragment().getTopBaseFragment();
        // Null while the top fragment is not an ArticleFragment or has no view yet, which the
        // waits treat as not ready.
        if (!(top instanceof ArticleFragment) || top.getView() == null) return null;
        return threadOf(top.getView(), "5001");
    }

    /** The comments under the article's page (the pager holds its neighbours' pages too). */
    private static RawCommentsThreadView threadOf(View view, String articleId) {
        // A thread view of another article ends this branch with null instead of being searched
        // into.
        if (view instanceof RawCommentsThreadView) {
            return articleId.equals(((RawCommentsThreadView) view).commentData.articleId) ? (RawCommentsThreadView) view : null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RawCommentsThreadView found = threadOf(((android.view.ViewGroup) view).getChildAt(i), articleId);
                if (found != null) return found;
            }
        }
        return null;
    }
}
