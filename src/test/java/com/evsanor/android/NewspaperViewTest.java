package com.evsanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.settle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.newspaperview.BaseRenderView;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;
import app.mylibrary.MyLibraryController;
import popup.ActionPopup;
import testing.AppStart;

/**
 * A downloaded issue tapped in My Library opens in the page reader (NewspaperView), which
 * draws its first page from the issue's PDF (the engine stand-in draws the page images the
 * download stored); a swipe turns to the next page, the Pages popup's slider jumps back, and a pinch zooms in. With
 * its page files gone, the issue's PDF does not open and the reader offers to download it again.
 * An issue whose article layout places articles on its pages: a tap on an article's region opens
 * it, and the table of contents lists each page's articles and opens them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewspaperViewTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void aDownloadedIssueShowsAndTurnsItsPages() throws Exception {
        Main main = AppStart.launch().get();
        Publication publication = appStart.catalogPublication(main, "9002");
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-09");
        new MyLibraryController(main).openNewspaper(publication, date, service, 1, true, false, false);
        MyLibraryItem item = AppStart.downloaded("9002", date);
        assertTrue("downloaded " + appStart.server.requests, item != null && item.isComplete());

        // My Library: a tap on the issue starts the reader
        ActivityController<NewspaperView> controller = openFromMyLibrary(main);
        NewspaperView reader = controller.get();
        try {
            settle(() -> reader.renderView != null && reader.renderView.getCurrentPage() != null, 100);
            BaseRenderView pages = reader.renderView;
            assertNotNull("a page is shown", pages.getCurrentPage());
            assertEquals(1, pages.getCurrentPage().number);
            Bitmap first = draw(pages);
            assertTrue("the first page's image is drawn", darkPixels(first) > 1000);

            // a swipe to the left turns to page 2
            long t = SystemClock.uptimeMillis();
            int y = pages.getHeight() / 2;
            int[] xs = {pages.getWidth() - 20, pages.getWidth() - 80, pages.getWidth() / 2, 20};
            for (int i = 0; i < xs.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(t, t + i * 15L, action, xs[i], y, 0);
                pages.dispatchTouchEvent(event);
                event.recycle();
            }
            settle(() -> false, 3);
            assertEquals("the swipe turns the page", 2, pages.getCurrentPage().number);
            Bitmap second = draw(pages);
            assertTrue(darkPixels(second) > 1000);
            assertFalse("page 2 is drawn, not page 1", first.sameAs(second));

            // Pages: the popup's slider over the issue's pages; letting it go on page 1 jumps there
            AppStart.findText(reader.getWindow().getDecorView(), reader.getString(R.string.reader_pages)).performClick();
            settle(() -> false, 3);
            ActionPopup popup = (ActionPopup) shadowOf(reader.getApplication()).getLatestPopupWindow();
            assertNotNull("the pages popup", popup);
            java.util.List<String> texts = new java.util.ArrayList<>();
            AppStart.collect(popup.slider, texts);
            assertTrue("the slider is over the issue's 2 pages: " + texts, texts.stream().anyMatch(text -> text.endsWith(" / 2")));
            popup.slider.listener.onPageSelected(1);
            settle(() -> false, 3);
            assertEquals(1, pages.getCurrentPage().number);
            assertTrue(draw(pages).sameAs(first));

            // two fingers spread apart zoom into the page
            long down = SystemClock.uptimeMillis();
            float[][] spans = {{70, 250}, {60, 260}, {40, 280}, {10, 310}};
            for (int i = 0; i < spans.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
                if (i == 0) pages.dispatchTouchEvent(pinch(down, down, MotionEvent.ACTION_DOWN, 1, spans[0]));
                pages.dispatchTouchEvent(pinch(down, down + 20L * (i + 1), action, 2, spans[i]));
            }
            pages.dispatchTouchEvent(pinch(down, down + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, spans[3]));
            pages.dispatchTouchEvent(pinch(down, down + 120, MotionEvent.ACTION_UP, 1, spans[3]));
            settle(() -> false, 2);
            assertTrue("zoomed", pages.isZoomed());
            assertFalse("the page is drawn larger", draw(pages).sameAs(first));
        } finally {
            controller.pause().stop().destroy();
        }
        // the closed reader hears the app's events no more: news of its issue leaves its toolbar alone
        reader.pageToolbar.setVisibility(View.GONE);
        bus.EventBus.INSTANCE.post(new appevents.IssueEvent(reader.issueItem, appevents.IssueEvent.Type.IS_OPENED));
        assertEquals(View.GONE, reader.pageToolbar.getVisibility());

        // an issue whose page files are gone: its PDF cannot be opened, and the reader offers to download it again
        assertTrue(new java.io.File(item.getRootDir(false), "pages").delete());
        ActivityController<NewspaperView> again = Robolectric.buildActivity(NewspaperView.class, controller.getIntent()).setup();
        try {
            settle(() -> false, 5);
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertNotNull("the reader says the issue's files are damaged", dialog);
            assertTrue(dialog.isShowing());
            assertNotNull(AppStart.findText(dialog.getWindow().getDecorView(), again.get().getString(R.string.redownload_issue)));
            dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        } finally {
            again.pause().stop().destroy();
        }
    }

    @Test
    public void anIssuesArticlesOpenFromTheirRegionsAndTheContents() throws Exception {
        // the weekly's issue whose pages the article layout places articles on (with its smart
        // layout; no word index here, so it is not marked complete, as in RadioListenTest): a tap on
        // an article's region opens it, and the table of contents lists the articles of each page
        Main main = AppStart.launch().get();
        Publication publication = appStart.catalogPublication(main, "9002");
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-02");
        new MyLibraryController(main).openNewspaper(publication, date, service, 1, true, false, false);
        MyLibraryItem[] item = new MyLibraryItem[1];
        settle(() -> (item[0] = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date)) != null
                && item[0].getPdfFile().length() > 0 && item[0].getLayoutFile().length() > 0, 300);
        assertNotNull("downloaded " + appStart.server.requests, item[0]);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("GET article-layout/90022026120200000001"));

        ActivityController<NewspaperView> controller = openFromMyLibrary(main);
        NewspaperView reader = controller.get();
        try {
            settle(() -> reader.renderView != null && reader.renderView.getCurrentPage() != null, 100);
            BaseRenderView pages = reader.renderView;
            settle(() -> pages.getDisplayBox().getRegions().size() == 2, 50);
            assertEquals("page 1's article regions", 2, pages.getDisplayBox().getRegions().size());

            // a tap on the second article's region opens that article over the pages
            android.graphics.RectF area = pages.getDisplayBox().getRegions().get(1).rects.get(0);
            tap(pages, area.centerX(), area.centerY());
            settle(() -> false, 20);
            java.util.List<String> shown = new java.util.ArrayList<>();
            AppStart.collect(reader.getWindow().getDecorView(), shown);
            assertTrue("the article opens: " + shown, shown.stream().anyMatch(text -> text.startsWith("Shares of energy companies rose")));
            reader.onBackPressed();
            settle(() -> false, 10);

            // the table of contents (Text view) lists the issue's pages and their articles; page 2's opens from it
            AppStart.findText(reader.getWindow().getDecorView(), reader.getString(R.string.btn_text_smart)).performClick();
            settle(() -> false, 20);
            androidx.recyclerview.widget.RecyclerView contents = ((com.evsanor.android.flow.base.FlowFragment) reader.flowRouter.getTopFlowFragment()).getRecyclerView();
            assertEquals("2 pages' headers and 3 articles", 5, contents.getAdapter().getItemCount());
            contents.scrollToPosition(4);
            settle(() -> false, 10);
            View late = AppStart.findText(contents, "Late goal sends the home side top");
            assertNotNull("page 2's article is listed", late);
            while (!late.isClickable() && late.getParent() != contents) late = (View) late.getParent();
            late.performClick();
            settle(() -> false, 20);
            shown.clear();
            AppStart.collect(reader.getWindow().getDecorView(), shown);
            assertTrue("page 2's article opens from the contents: " + shown, shown.stream().anyMatch(text -> text.startsWith("The home side won two goals to one.")));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A finger put down and lifted at (x, y): a tap. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A touch of [count] fingers on a row at mid height, at the x positions given. */
    private static MotionEvent pinch(long down, long time, int action, int count, float[] xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int darkPixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if ((bitmap.getPixel(x, y) & 0xff) < 0x80) count++;
            }
        }
        return count;
    }

    /** My Library's tab, a tap on its first issue: the reader it starts. */
    private static ActivityController<NewspaperView> openFromMyLibrary(Main main) throws InterruptedException {
        main.findViewById(R.id.tab_my_library).performClick();
        settle(() -> false, 20);
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.downloads_view);
        settle(() -> list.getChildCount() > 0, 50);
        list.getChildAt(0).performClick();
        settle(() -> false, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the reader is started", intent);
        ActivityController<NewspaperView> controller = Robolectric.buildActivity(NewspaperView.class, intent).setup();
        return controller;
    }
}
