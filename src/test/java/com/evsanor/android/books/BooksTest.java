package com.evsanor.android.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.settle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import library.book.MyLibraryBookItem;
import app.publications3.PublicationsListFragment;
import books.reader.BookReaderActivity;
import testing.AppStart;

/**
 * After the start, a book tapped in the Catalog hub's books row (its details open on the
 * dialog router) shows the served book with its sample and get-book buttons; unpaid, getting it
 * reads its sample in the book reader, or stays locked for a book without one; its genre lists the books of that
 * category.
 */
// Its own sandbox (native graphics): the app it starts stays in the sandbox's statics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void bookDetailsSampleLockedPurchaseAndGenre() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(60);

        // the Catalog tab's hub: a book of its books row
        assertTrue(main.findViewById(R.id.tab_local_store).performClick());
        TextView[] book = new TextView[1];
        settle(() -> (book[0] = AppStart.findText(main.findViewById(R.id.publications_hub_list), "The Tide Keeper")) != null, 300);
        assertTrue(book[0] != null && ((View) book[0].getParent()).performClick());
        settle(40);

        BookDetailsFragment details = find(main.getSupportFragmentManager(), BookDetailsFragment.class);
        assertNotNull(shown(main).toString(), details);
        List<String> texts = texts(details.getView());
        assertTrue(texts.toString(), texts.contains("The Tide Keeper"));
        assertTrue(texts.toString(), texts.contains("Fiction"));
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.sample_button).getVisibility());
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.books_details_button_sample)));
        TextView getBook = details.getView().findViewById(R.id.get_book_button);
        assertEquals(context.getString(R.string.books_details_button_get_book), getBook.getText().toString());

        // Unpaid, with a sample: getting the book asks the licence again and opens the reader on
        // its sample (kept in My Library).
        assertTrue(getBook.performClick());
        settle(40);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(appStart.server.requests.toString(), started);
        MyLibraryBookItem read = (MyLibraryBookItem) ServiceLocator.getInstance().getMyLibraryService().findById("book_id_7001");
        assertEquals("s-7001", read.bookInfo.getId());
        assertFalse(appStart.server.requests.toString(), appStart.server.requests.contains("POST api/books/purchase/v1/purchase/checkout"));
        // the book reader shows the book and its sample; back leaves it for the details
        assertEquals(BookReaderActivity.class.getName(), started.getComponent().getClassName());
        BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, started).setup().get();
        List<String> readerTexts = texts(reader.findViewById(android.R.id.content));
        assertTrue(readerTexts.toString(), readerTexts.contains("The Tide Keeper") && readerTexts.contains("s-7001"));
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(reader.isFinishing());
        assertTrue(details.getView().isShown());

        // Its genre lists the books of that category (and no other); a listed book opens its details.
        assertTrue(withText(details.getView(), "Fiction").performClick());
        settle(60);
        PublicationsListFragment list = find(main.getSupportFragmentManager(), PublicationsListFragment.class);
        assertNotNull(shown(main).toString(), list);
        List<String> listed = texts(list.getView());
        assertTrue(listed.toString(), listed.contains("The Tide Keeper") && listed.contains("Salt and Cedar"));
        assertFalse(listed.toString(), listed.contains("Small Engines of Change"));
        assertTrue(withText(list.getView(), "Salt and Cedar").performClick());
        settle(40);
        BookDetailsFragment other = find(main.getSupportFragmentManager(), BookDetailsFragment.class);
        assertEquals("7002", other.getBookId());
        assertTrue(texts(other.getView()).toString(), texts(other.getView()).contains("Ivo Brandt"));

        // Unpaid, without a sample: getting it stays locked (it says the book cannot be opened).
        assertTrue(other.getView().findViewById(R.id.get_book_button).performClick());
        settle(40);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(appStart.server.requests.toString(), dialog);
        assertEquals(context.getString(R.string.books_open_unavailable), shadowOf(dialog).getMessage().toString());
    }

    private static List<String> shown(Main main) {
        List<String> out = new ArrayList<>();
        collect(main.getSupportFragmentManager(), out);
        return out;
    }

    private static void collect(FragmentManager manager, List<String> out) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded() && fragment.getView() != null && fragment.getView().isShown()) {
                out.add(fragment.getClass().getName());
            }
            collect(fragment.getChildFragmentManager(), out);
        }
    }

    /** The last shown fragment of the type (the top one of its router). */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) found = type.cast(fragment);
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) found = inner;
        }
        return found;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
