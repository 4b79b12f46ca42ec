package app.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.text.format.DateFormat;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.di.ServiceLocator;
import app.downloadevents.DownloadEvent2;
import app.dradavo.MyLibraryItem;
import bus.EventBus;
import testing.AppStart;

/**
 * My Library follows its issues' downloads. An issue ordered while My Library is open (the
 * weekly's issue with a radio programme: its smart layout and word index come with it) shows in its
 * row the download's progress, and, once the issue is complete, its date, without leaving the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryProgressTest {

    @Rule
    public final AppStart appStart = new AppStart();

    /** The test's listener of the download events, which must not outlive it. */
    private io.reactivex.disposables.Disposable partEvents;

    @After
    public void stopListening() {
        if (partEvents != null) partEvents.dispose();
    }

    @Test
    public void aRowShowsItsIssuesProgressThenItsDate() throws Exception {
        Main main = AppStart.launch().get();
        Publication publication = appStart.catalogPublication(main, "9002");
        main.findViewById(R.id.tab_my_library).performClick();
        settle(20);
        RecyclerView list = main.findViewById(R.id.downloads_view);
        assertNotNull("My Library is shown", list);

        // the first part of the download that is done is held, its item locked so that no other part
        // can mark it complete, until the row has been looked at
        CountDownLatch looked = new CountDownLatch(1);
        AtomicBoolean holding = new AtomicBoolean();
        partEvents = EventBus.instance.listen(DownloadEvent2.class).subscribe(event -> {
            if (event.status > 0 && event.error == null && looked.getCount() > 0) {
                synchronized (event.item) {
                    holding.set(true);
                    looked.await(30, TimeUnit.SECONDS);
                }
            }
        });
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-02");
        new MyLibraryController(main).openNewspaper(publication, date,
                ServiceLocator.getInstance().getServiceManager().getCurrentService(), 1, true, false, false);
        settle(() -> list.getChildCount() > 0, 300);
        String ordered = status(list);
        settle(holding::get, 600);
        settle(5);
        String during = status(list);
        looked.countDown();

        MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date);
        String day = DateFormat.getMediumDateFormat(main).format(item.getIssueDate());
        settle(() -> day.equals(status(list)), 600);
        assertTrue(ordered, ordered.matches("[0-9]+%"));
        assertTrue(ordered + " then " + during, during.matches("[0-9]+%")
                && Integer.parseInt(during.replace("%", "")) > Integer.parseInt(ordered.replace("%", "")));
        assertTrue("complete " + Integer.toHexString(item.statusFlags.get()) + " " + appStart.server.requests, item.isComplete());
        assertEquals(day, status(list));
        assertSame("still My Library", list, main.findViewById(R.id.downloads_view));
    }

    /** The status line (progress or date) of My Library's first row. */
    private static String status(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        if (list.getChildCount() > 0) AppStart.collect(list.getChildAt(0), texts);
        return texts.size() > 1 ? texts.get(1) : "";
    }
}
