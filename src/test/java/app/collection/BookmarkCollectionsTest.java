/*
 * Drives article collections end to end on a launched app backed by the test server. Articles are
 * parsed from JSON and handed to a SessionStore dialog, whose rows and buttons are clicked to
 * check or create collections. The login flow factory then opens a collection's screen, whose
 * visible texts are gathered from its RecyclerView. One test bookmarks two articles into Read
 * later, one creates, renames and fills a collection, and one lists a created collection again
 * after a relaunch.
 */
package app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.core.Service;
import com.evsanor.android.oem.Main;
import com.evsanor.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonParser;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.ServiceLocator;
import testing.AppStart;
import dialogs.SessionStore;
import feedparser.ArticleParser;
import model.Article;
import services.DefaultServices;

/**
 * After the start, two articles are bookmarked into Read later through the save-to-collection
 * dialog (the article's bookmark), the server keeps them, and the collection's screen lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkCollectionsTest {

    /**
     * The rule's server records each request as a method and path string, such as "PUT
     * api/v1/articles/5003/collections/", which the tests search or count.
     */
    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void bookmarkedArticlesShowInTheirCollection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(60);
        Service service = DefaultServices.get();

        bookmark(main, service, "{\"Id\":\"5001\",\"Title\":\"Harbour bridge reopens after repairs\"}");
        bookmark(main, service, "{\"Id\":\"5003\",\"Title\":\"Late goal sends the home side top\"}");
        // The PUT to the article's collections path shows the save reached the server, not only
        // the dialog.
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("PUT api/v1/articles/5003/collections/"));

        Collection readLater = new Collection();
        readLater.id = "readlater";
        readLater.name = "Read later";
        // A Collection built by hand with id readlater is opened for user "me" through the router,
        // showing that collection's screen.
        ServiceLocator.getInstance().getLoginFlowFactory().openSelectedCollection(main.getRouter(), null, readLater, "me");
        List<String> texts = new ArrayList<>();
        // Polls up to 60 rounds, clearing and collecting the visible texts each time, until the
        // second title shows, since the list can fill in after the screen opens.
        for (int i = 0; i < 60 && !texts.contains("Late goal sends the home side top"); i++) {
            settle(2);
            texts.clear();
            collect(main.findViewById(R.id.collection_recycler_view), texts);
        }
        assertTrue(texts.toString(), texts.contains("Harbour bridge reopens after repairs"));
        assertTrue(texts.toString(), texts.contains("Late goal sends the home side top"));
        // Article 5002 was never bookmarked here, so its title must be absent from the collection.
        assertTrue(texts.toString(), !texts.contains("Markets close higher on energy shares"));
    }

    /**
     * The dialog's form: a new collection is made on the server and listed, an empty name is
     * refused, and the row's edit renames it.
     */
    @Test
    public void aCollectionIsCreatedAndRenamed() throws Exception {
        Main main = AppStart.launch().get();
        settle(60);
        Article article = ArticleParser.parse(JsonParser.parseString("{\"Id\":\"5002\",\"Title\":\"Markets close higher on energy shares\"}").getAsJsonObject());
        SessionStore dialog = new SessionStore(main, DefaultServices.get(), null, article.labels, article);
        dialog.show();
        settle(20);
        dialog.findViewById(R.id.collection_new).performClick();
        settle(2);
        // A name of spaces only is refused like an empty one: save sets the input layout's error
        // text.
        dialog.getNameInput().getEditText().setText("  ");
        dialog.findViewById(R.id.collection_save).performClick();
        assertEquals("The name cannot be empty", String.valueOf(dialog.getNameInput().getError()));
        dialog.getNameInput().getEditText().setText("Weekend reads");
        dialog.findViewById(R.id.collection_save).performClick();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The wait also needs the list shown again, so the clicks that follow act on its visible
        // rows rather than on the form.
        settle(() -> AppStart.findText(list, "Weekend reads") != null && list.isShown(), 200);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST api/collections/"));

        // The title's parent is the row; its collection_action opens the form filled with the
        // current name, for a rename.
        View row = (View) AppStart.findText(list, "Weekend reads").getParent();
        row.findViewById(R.id.collection_action).performClick();
        settle(2);
        assertEquals("Weekend reads", dialog.getNameInput().getEditText().getText().toString());
        dialog.getNameInput().getEditText().setText("Long reads");
        dialog.findViewById(R.id.collection_save).performClick();
        settle(() -> AppStart.findText(list, "Long reads") != null && list.isShown(), 200);
        assertTrue(AppStart.findText(list, "Long reads") != null);
        // The old name being gone shows the row was renamed in place, not added as a second
        // collection.
        assertTrue(AppStart.findText(list, "Weekend reads") == null);

        // The article saved into it shows on the collection's screen.
        row = (View) AppStart.findText(list, "Long reads").getParent();
        ((CheckBox) row.findViewById(R.id.collection_check)).performClick();
        // The adapter's items are searched by name for the Collection object that
        // openSelectedCollection needs.
        Collection made = null;
        for (Object item : dialog.adapter.getItems()) {
            if ("Long reads".equals(((Collection) item).name)) made = (Collection) item;
        }
        dialog.findViewById(R.id.collection_done).performClick();
        settle(() -> !dialog.isShowing(), 200);
        ServiceLocator.getInstance().getLoginFlowFactory().openSelectedCollection(main.getRouter(), null, made, "me");
        settle(() -> AppStart.findText(main.findViewById(R.id.collection_recycler_view), "Markets close higher on energy shares") != null, 300);
        assertTrue(AppStart.findText(main.findViewById(R.id.collection_recycler_view), "Markets close higher on energy shares") != null);
    }

    /**
     * A collection made in the dialog is kept on the server: after the app is closed and started
     * again, the article's dialog lists it from the server's collections.
     */
    @Test
    public void aCollectionIsListedAfterARestart() throws Exception {
        // The first controller is kept so its activity can be paused, stopped and destroyed before
        // the second launch.
        ActivityController<Main> first = AppStart.launch();
        settle(60);
        Article article = ArticleParser.parse(JsonParser.parseString("{\"Id\":\"5002\",\"Title\":\"Markets close higher on energy shares\"}").getAsJsonObject());
        SessionStore dialog = new SessionStore(first.get(), DefaultServices.get(), null, article.labels, article);
        dialog.show();
        settle(20);
        dialog.findViewById(R.id.collection_new).performClick();
        settle(2);
        dialog.getNameInput().getEditText().setText("Weekend reads");
        dialog.findViewById(R.id.collection_save).performClick();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        settle(() -> AppStart.findText(list, "Weekend reads") != null && list.isShown(), 200);
        dialog.dismiss();
        first.pause().stop().destroy();

        // Counting the list requests before the relaunch lets the last assertion show that the new
        // dialog asked the server again.
        int listed = Collections.frequency(appStart.server.requests, "GET api/collections/");
        Main main = AppStart.launch().get();
        settle(60);
        SessionStore again = new SessionStore(main, DefaultServices.get(), null, article.labels, article);
        again.show();
        RecyclerView relisted = again.findViewById(R.id.recycler_view);
        settle(() -> AppStart.findText(relisted, "Weekend reads") != null, 200);
        assertTrue(AppStart.findText(relisted, "Weekend reads") != null);
        assertTrue(appStart.server.requests.toString(), Collections.frequency(appStart.server.requests, "GET api/collections/") > listed);
        again.dismiss();
    }

    /** The article's bookmark: the dialog lists the collections; Read later is checked and saved. */
    private void bookmark(Main main, Service service, String json) throws Exception {
        Article article = ArticleParser.parse(JsonParser.parseString(json).getAsJsonObject());
        new SessionStore(main, service, null, article.labels, article).show();
        settle(20);
        // The dialog is taken as the latest one shown, so no other dialog may open between show
        // and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        View row = null;
        // Only the rows the RecyclerView has laid out are scanned; if several titles match, the
        // last one is used.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.collection_title);
            if (title != null && "Read later".contentEquals(title.getText())) row = list.getChildAt(i);
        }
        assertTrue("no Read later row", row != null);
        CheckBox check = row.findViewById(R.id.collection_check);
        // The checkbox marks Read later; done then saves the choice and closes the dialog, which
        // the last assertion checks.
        check.performClick();
        dialog.findViewById(R.id.collection_done).performClick();
        settle(20);
        assertTrue(!dialog.isShowing());
    }

    /**
     * Walks the view tree depth first, adding the text of each shown TextView; a null root, as
     * when the collection's screen is not there yet, adds nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view == null) return;
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
